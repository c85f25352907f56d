/*
 * The entry point for every test. preparePhone fakes an installed app on Wi-Fi, and start builds
 * MainActivity and fills the sign-in fields. start then ticks Robolectric's paused main looper
 * until the loading runnable stops, and call runs one mode to completion. The run test prints the
 * resulting state for a person to read.
 */
package com.lanlera.ga.oxygen_ka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.GameServers;

/**
 * The start: the game servers' stand-in from stubs/, then the app under Robolectric, its host
 * here (mvn test -Dtest=Launcher). It fills the sign-in's part as a login would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Resolved against the working directory, so the tests must run from the folder that holds
	 * stubs/.
	 */
	static final String REPLIES = "stubs/server/replies.txt";
	static final String PLAYER_ID = "me01";

	/** Grants the manifest's permissions as an install would, and gives the phone a connected Wi-Fi network. */
	static void preparePhone() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// requestedPermissions lists the manifest's permissions; granting them lets the app's
		// permission checks pass under Robolectric.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Connected Wi-Fi makes get_wifi true, so the steps make real calls; LoadingTest
		// disconnects both types to see the opposite.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** The player, the friends and the invited friends, as the sign-in gives them. */
	static void signIn(MainActivity main) {
		// Runs after setup but before any step, because the loading runnable is posted 100 ms
		// ahead and the paused looper has not advanced yet.
		main.player_id = PLAYER_ID;
		main.kakao_nik = "me";
		main.kakao_profile_url = "http://127.0.0.1:31006/me01.png";
		String[] friends = { "f01", "f02" };
		main.game_friend_su = friends.length;
		for (int i = 0; i < friends.length; i++) {
			main.game_friend[i] = friends[i];
			main.tmp_game_friend[i] = friends[i];
			main.tmp_game_friend_nick[i] = "friend " + friends[i];
			main.tmp_game_friend_imgurl[i] = "http://127.0.0.1:31006/" + friends[i] + ".png";
			main.tmp_game_friend_massg_id[i] = "msg-" + friends[i];
			main.tmp_game_friend_apple_gift[i] = 1;
		}
		String[] invited = { "i01", "i02", "i03" };
		main.invitation_friend_su = invited.length;
		System.arraycopy(invited, 0, main.invitation_friend, 0, invited.length);
	}

	/** Runs the main looper, its clock ticking, until done holds or 20 s have passed. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		// A wall-clock limit, since the looper's clock is simulated and moves only through
		// idleFor.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// 100 ms of looper time is one loading period; the short real sleep lets the network
			// thread answer between ticks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Builds MainActivity, signs in and lets the loading steps run until they end. */
	static MainActivity start() throws Exception {
		preparePhone();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn(main);
		// The same four conditions as the loading runnable's return, so this waits exactly until
		// the runnable stops.
		runUntil(() -> main.intro_loding >= 16 || main.net_notice_open == 1 || main.ver_up_cnt == 1 || main.err_popup_net == 1);
		// Null when no step started; otherwise the last call's thread is awaited so its writes are
		// finished.
		if (main.net.thread != null) {
			main.net.thread.join();
		}
		return main;
	}

	/** One server call, as a game screen makes it; waits for it and for what it posts to the main thread. */
	static void call(MainActivity main, int mode) throws InterruptedException {
		// join comes before idle because idle is what runs the results the network thread posts to
		// the main looper; idling first could miss them.
		main.net.Connect(mode);
		main.net.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		try (GameServers servers = new GameServers(Paths.get(REPLIES))) {
			MainActivity main = start();
			System.out.println("loading step " + main.intro_loding + " of 16; urgent notice " + main.net_notice_open
					+ ", newer version needed " + main.ver_up_cnt + ", server error " + main.err_popup_net + " (" + main.err_net_num + ")");
			System.out.println("gold " + main.bytetoint_gold() + ", rubies " + main.ruby + ", hearts " + main.heart_get + ", nickname " + main.my_nik);
			for (int i = 0; i < main.net_notice1_all_cnt; i++) {
				System.out.println("notice " + main.net_notice1_url[i][0] + ": image " + main.img_notice_new[i]);
			}
			for (int i = 0; i < main.mail_all_cnt; i++) {
				System.out.println("mail " + Arrays.toString(main.mail_gift_data[i]));
			}
			// rank_id and game_friend_score stay null when loading stopped before their steps.
			for (int i = 0; main.rank_id != null && i < main.rank_id.length; i++) {
				System.out.println("rank " + (i + 1) + ": " + main.rank_nik[i] + " " + main.rank_score[i]);
			}
			System.out.println("my rank " + main.my_ranking);
			for (int i = 0; main.game_friend_score != null && i < main.game_friend_score.length; i++) {
				System.out.println("friend " + (i + 1) + ": " + main.game_friend_nick[i] + " " + main.game_friend_score[i]);
			}
			System.out.println("my rank among friends " + main.kakao_f_my_ranking);
			for (int i = 0; i < main.invitation_friend_su; i++) {
				System.out.println("invited " + main.invitation_friend[i] + " at " + main.invitation_friend_time[i]);
			}
			System.out.println("invitations " + main.invitation_friend_cnt);
		}
	}
}
