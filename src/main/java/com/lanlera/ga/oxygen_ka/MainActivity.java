/*
 * Holds the game's whole state as package-private fields that the server calls fill, and drives
 * the start-up calls. onCreate restores gold, rubies, best score, hearts, id and nickname from the
 * private preferences file save. It then registers with GCM, builds xNetwork and polls the loading
 * runnable every 100 ms on the main looper. Gold is kept as four big-endian bytes, read and
 * written through ByteBuffer. Nothing reaches the save file until set_saving or set_saving_id
 * runs. loadImage does network I/O on its caller's thread, while bey_gold moves to the main thread
 * for the store.
 */
package com.lanlera.ga.oxygen_ka;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Random;

import billing.StoreBilling;

public class MainActivity extends Activity {
	/** How many friends and invited friends the sign-in's lists may hold. */
	static final int FRIEND_MAX = 100;

	xNetwork net;
	Handler handler;
	Random random = new Random();

	String PHONENUMBER = "";
	String game_ver = "";
	String googlr_id = "";
	String player_id = "";
	String my_nik = "";
	String kakao_nik = "";
	String kakao_profile_url = "";
	String old_kakao_id = "";
	int nik_name_tf;

	// 4바이트로 보관하는 골드
	byte[] gold = new byte[4];
	int ruby;
	int best_game_score;
	int heart_get;

	boolean net_event_switch;
	int err_net_num;
	int err_popup_net;
	int ver_up_cnt;
	int intro_loding;
	long intro_loding_time;

	// 공지
	int net_notice_open;
	int net_notice0;
	String net_notice0_url = "";
	int net_notice1_open;
	int net_notice1_all_cnt;
	int[][] net_notice1;
	String[][] net_notice1_url;
	Bitmap[] img_notice_new;
	int notice_new_loading;
	int notice_page;
	int notice_page_l;
	int notice_page_r;
	int today_notice;

	// 우편
	int mail_all_cnt;
	/**
	 * Fixed room for 30 mails of four ints each; nothing in this class grows it.
	 */
	int[][] mail_gift_data = new int[30][4];
	int net_mail_index;
	int open_mail_draw;
	int re_list_mail_draw;
	int close__mail_list;

	// 랭킹
	int my_ranking;
	int[] rank_score;
	String[] rank_nik;
	String[] rank_id;
	String[] rank_profile_url;
	int[] rank_my_ud_score;
	String[] rank_my_ud_nik;
	String[] rank_my_ud_id;
	int goto_rank;

	// 친구
	int game_friend_su;
	String[] game_friend = new String[FRIEND_MAX];
	String[] game_friend_nick = new String[FRIEND_MAX];
	String[] game_friend_imgurl = new String[FRIEND_MAX];
	String[] game_friend_massg_id = new String[FRIEND_MAX];
	byte[] game_friend_apple_gift = new byte[FRIEND_MAX];
	/**
	 * Unlike the lists above, these three start null and must be allocated before
	 * set_loading_game_friend_img, which loops over game_friend_score's length.
	 */
	long[] game_friend_time;
	int[] game_friend_score;
	long[] game_friend_visit_time;
	Bitmap[] img_game_friend = new Bitmap[FRIEND_MAX];
	String[] tmp_game_friend = new String[FRIEND_MAX];
	String[] tmp_game_friend_nick = new String[FRIEND_MAX];
	String[] tmp_game_friend_imgurl = new String[FRIEND_MAX];
	String[] tmp_game_friend_massg_id = new String[FRIEND_MAX];
	byte[] tmp_game_friend_apple_gift = new byte[FRIEND_MAX];
	int tmp_game_id_net_num;
	int kakao_f_my_ranking;

	// 친구 초대
	int invitation_friend_su;
	String[] invitation_friend = new String[FRIEND_MAX];
	long[] invitation_friend_time = new long[FRIEND_MAX];
	int invitation_friend_cnt;
	int draw_friend_invitation_page;
	int net_friend_invitation_page;
	int net_get_invitation_friend_start_num;
	int net_get_invitation_friend_su;
	int net_page_su_st;
	int net_page_su_max;
	String net_invitation_friend_id = "";
	int net_invitation_friend_num;
	long net_invitation_friend_time;
	int invitation_get_glod;
	int gold_puh;

	// 설정, 구매
	int push_sms;
	int kakao_push;
	int user_Unlink_popup;
	int s_buy_coin;
	String purchaseToken = "";
	String purchaseData = "";
	String dataSignature = "";
	String purchase_id = "";

	/**
	 * The loading steps at start: while intro_loding is even and below 16 the next call starts,
	 * with intro_loding odd while it runs; an urgent notice, a newer version or a server error
	 * stops them.
	 */
	private final Runnable loading = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the polling for good: clearing a flag later does
			// not restart the steps, since only onCreate posts this runnable.
			if (intro_loding >= 16 || net_notice_open == 1 || ver_up_cnt == 1 || err_popup_net == 1) {
				return;
			}
			// Odd means a step is in flight, so the runnable just waits; once intro_loding is even
			// again it starts the next. Example: 0 becomes 1 and calls Connect(1 / 2 + 1) =
			// Connect(1); 14 becomes 15 and calls Connect(8), so the steps are modes 1 to 8.
			if (intro_loding % 2 == 0) {
				intro_loding++;
				net.Connect(intro_loding / 2 + 1);
			}
			handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		try {
			game_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences save = getSharedPreferences("save", MODE_PRIVATE);
		// putInt writes big-endian into the existing gold array; with no saved value it writes 0.
		ByteBuffer.wrap(gold).putInt(save.getInt("gold", 0));
		ruby = save.getInt("ruby", 0);
		best_game_score = save.getInt("best_game_score", 0);
		heart_get = save.getInt("heart_get", 0);
		player_id = save.getString("player_id", "");
		my_nik = save.getString("my_nik", "");

		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		// Built before loading is posted, since loading's first run calls net.Connect.
		net = new xNetwork(this);
		handler.postDelayed(loading, 100);
	}

	boolean get_wifi() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	boolean get_3g() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private boolean isConnected(int type) {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(type);
		// getNetworkInfo gives null for a type the device lacks, which counts as not connected.
		return info != null && info.isConnected();
	}

	void get_phonenumber() {
		// getLine1Number can return null, so PHONENUMBER may end up null rather than empty.
		PHONENUMBER = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	/**
	 * Blocks on network I/O on the caller's thread and gives null on an IOException; decodeStream
	 * also gives null for bytes that are not an image.
	 */
	private Bitmap loadImage(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			System.out.println("이미지 로딩 실패 " + url + " / " + e);
			return null;
		}
	}

	void url_loading_notice_new(int i, String url) {
		img_notice_new[i] = loadImage(url);
		// Counted even when the load failed, so notice_new_loading counts attempts, not images.
		notice_new_loading++;
	}

	void set_loading_game_friend_img() {
		// game_friend_score's length bounds the loop, so it must be allocated and no longer than
		// FRIEND_MAX, or this throws.
		for (int i = 0; i < game_friend_score.length; i++) {
			if (game_friend_imgurl[i] != null && !game_friend_imgurl[i].equals("")) {
				img_game_friend[i] = loadImage(game_friend_imgurl[i]);
			}
		}
	}

	int bytetoint_gold() {
		return ByteBuffer.wrap(gold).getInt();
	}

	void add_gold(int n) {
		// Reads, adds and rewrites in place; overflow wraps, e.g. Integer.MAX_VALUE + 1 gives
		// Integer.MIN_VALUE. Nothing is saved until set_saving.
		ByteBuffer.wrap(gold).putInt(bytetoint_gold() + n);
	}

	void add_ruby(int n) {
		ruby += n;
	}

	void set_saving() {
		// commit writes synchronously and its result is ignored; the keys must match the ones
		// onCreate reads.
		getSharedPreferences("save", MODE_PRIVATE).edit()
				.putInt("gold", bytetoint_gold())
				.putInt("ruby", ruby)
				.putInt("best_game_score", best_game_score)
				.putInt("heart_get", heart_get)
				.commit();
	}

	void set_saving_id() {
		getSharedPreferences("save", MODE_PRIVATE).edit()
				.putString("player_id", player_id)
				.putString("my_nik", my_nik)
				.commit();
	}

	int Rand(int min, int max) {
		// Inclusive at both ends: Rand(3, 5) is 3 + nextInt(3), so 3, 4 or 5; Rand(4, 4) is always
		// 4, and max below min makes nextInt throw IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	// 새 플레이어의 게임으로 초기화
	void game_999() {
		// A new zeroed array replaces gold; player_id and my_nik stay, since set_saving_id is not
		// called.
		gold = new byte[4];
		ruby = 0;
		best_game_score = 0;
		heart_get = 0;
		set_saving();
	}

	/**
	 * The ruby purchase, called on xNetwork's thread: the store is asked on the main thread; once
	 * paid, the rubies are added and saved and the server checks the purchase (mode 501).
	 */
	void bey_gold() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The product id comes from s_buy_coin, e.g. 10 gives ruby_10.
				StoreBilling.purchase("ruby_" + s_buy_coin, new StoreBilling.Listener() {
					@Override
					public void onPurchased(String token, String data, String signature, String productId) {
						// The purchase fields are set before net.Connect(501) so its request can
						// carry them, and the rubies are added and saved before that call is made.
						purchaseToken = token;
						purchaseData = data;
						dataSignature = signature;
						purchase_id = productId;
						add_ruby(s_buy_coin);
						set_saving();
						net.Connect(501);
					}

					@Override
					public void onUnpaid() {
						// 결제 안 됨: 바뀌는 것 없음
					}
				});
			}
		});
	}
}
