package com.lanlera.ga.oxygen_ka;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCM";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String INSERT_PAGE=System.getProperty("oxygen_ka.push_page", "http://push-server.example/push/insert_registration.php");
	String reg_ID ;

	private GCMHttpConnect httpConnect = null;
	/**
	 * Shared callback for every GCMHttpConnect started by insertRegistrationID; completion shows
	 * the toast.
	 */
	private GCMHttpConnect.Request httpRequest = new GCMHttpConnect.Request() {
		@Override

		public void OnComplete() {
			showToast();
		}
	};

	/**
	 * The base class registers with GCM under this sender id.
	 */
	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// Only GCM receive broadcasts produce a notification; any other action reaching here is
		// ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			showMessage(context, intent);
		}
	}

	@Override
	protected void onError(Context context, String msg) {

		Log.w(TAG, "onError!! " + msg);
	}

	@Override
	protected void onRegistered(Context context, String regID) {
		// Null or empty ids are skipped, so a stored id is never blanked.
		if (regID != null && !(regID.equals(""))){
			Log.w(TAG, "onRegistered!! " + regID);
			CommonUtilities.set_reg_ID(regID);
			insertRegistrationID(regID);
		}	
		
	}

	@Override
	protected void onUnregistered(Context context, String regID) {

		Log.w(TAG, "onUnregistered!! " + regID);
	}

	public void showToast(){
		Toast.makeText(this,"RegID 등록 완료",Toast.LENGTH_LONG).show();
	}

	// 전달받는 메세지를 표시하는 메소드
	private void showMessage(Context context, Intent intent){
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		String ticker = intent.getStringExtra("ticker");

		// 푸시를 클릭하면 실행할 메인액티비티로 설정
		Intent intentMainLanding = new Intent(context,MainActivity.class);

		// 실행액티비티를 최상위가 아닌 곳에서 실행하려면
		// FLAG설정이 필요, 푸쉬클릭으로 두번실행되는거 방지
		intentMainLanding.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		// 핸드폰에서 NOTIFICATION을 다루기 위해 사용하는 객체
		// NOTIFICATION : 핸드폰 상단에 나타나는 알림내용을 구성하는 객체
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// 아이콘세팅을 위해 로드
		Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);

		// The custom layout is the view that shows; its push_title and push_message fields are
		// filled below.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_1);

		// 핸드폰 상단 알림을 클릭하면 실행할 PendingIntent
		// Intent intentMainLanding를 실행하라는 Intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentMainLanding, PendingIntent.FLAG_UPDATE_CURRENT);

		// 핸드폰 상단에 나타나는 알림 객체 설정
		Notification.Builder builder = new Notification.Builder(context)
		.setAutoCancel(true)
		.setSmallIcon(R.drawable.ic_launcher) 
		.setLargeIcon(iconBitmap)
		.setTicker(ticker)
		.setWhen(System.currentTimeMillis())
		.setContentTitle(title)
		.setContentText(msg)
		.setContentIntent(pendingIntent)
		.setContent(remoteViews);

		// The builder keeps this same RemoteViews, so text set here after setContent still shows
		// once build() runs.
		remoteViews.setTextViewText(R.id.push_title,title);
		remoteViews.setTextViewText(R.id.push_message, msg);
		
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		// The sound URI is the package name followed by the raw resource id of snd_29.
		builder.setSound(Uri.parse("android.resource://com.lanlera.ga.oxygen_ka/" + R.raw.snd_29));

		// FLAG_AUTO_CANCEL 어떤 행동을 했을 때 알림이 삭제되도록
		builder.setAutoCancel(true);
		// 핸드폰 상단에 알림을 나타나게 하는 메소드, 기본값은 0
		// 끄기위해서는 NotificationManager객체의 cancel메소드 사용
		// 동일한 숫자값을 notify,cancel 사용해야 한다.
		builder.setPriority(Notification.PRIORITY_MAX);

		// Fixed id 0, so each new push replaces the previous notification instead of stacking.
		// cancel must use the same id.
		nm.notify(0, builder.build());
	}
	
	/**
	 * Each call starts a new connection with the id sent as the regID query parameter.
	 */
	public void insertRegistrationID(String s){
		httpConnect = new GCMHttpConnect(INSERT_PAGE +"?regID="+s, httpRequest);
		httpConnect.start();
	}
	
}
