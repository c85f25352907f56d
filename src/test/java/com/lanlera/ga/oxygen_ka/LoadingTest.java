/*
 * Runs the loading steps against the stub servers. It checks which modes were called and what the
 * activity holds after a full run, after each stopping condition, after a bad count and with no
 * network. Each test gets one GameServers, whose requests list records every call in order and
 * whose replies hold the canned answers a test can override.
 */
package com.lanlera.ga.oxygen_ka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.GameServers;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
	GameServers servers;

	@Before
	public void startServers() throws IOException {
		servers = new GameServers(Paths.get(Launcher.REPLIES));
	}

	@After
	public void stopServers() throws IOException {
		servers.close();
	}

	private List<Integer> modesCalled() {
		return servers.requests.stream().map(request -> request.mode).collect(Collectors.toList());
	}

	@Test
	public void theStepsRunThroughToTheEnd() throws Exception {
		MainActivity main = Launcher.start();

		assertEquals(16, main.intro_loding);
		// One request per step, in order, matching Connect(intro_loding / 2 + 1) for intro_loding
		// 1, 3, ..., 15.
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), modesCalled());
		// The third request already carries the id that signIn set, since signIn runs before the
		// first step.
		assertEquals(Launcher.PLAYER_ID, servers.requests.get(2).playerId);
		assertEquals(2, main.net_notice1_all_cnt);
		assertEquals(2, main.notice_new_loading);
		assertNotNull(main.img_notice_new[1]);
		assertEquals(5, main.heart_get);
		assertEquals(2, main.mail_all_cnt);
		assertEquals(12, main.mail_gift_data[1][0]);
		assertEquals("alpha", main.rank_nik[0]);
		assertEquals(2, main.my_ranking);
		assertEquals("beta", main.rank_my_ud_nik[2]);
		assertEquals("friend f02", main.game_friend_nick[2]);
		assertEquals(2, main.kakao_f_my_ranking);
		assertEquals(1700000000000L, main.invitation_friend_time[0]);
		assertEquals(-1, main.err_net_num);
	}

	@Test
	public void anUrgentNoticeANewerVersionOrAServerErrorStopsTheSteps() throws Exception {
		// An urgent notice as mode 1's reply stops the polling after a single request.
		servers.replies.put(1, "i:1 i:3 s:http://127.0.0.1:31006/urgent.png");
		MainActivity main = Launcher.start();
		assertEquals(1, main.net_notice_open);
		assertEquals("http://127.0.0.1:31006/urgent.png", main.net_notice0_url);
		assertEquals(List.of(1), modesCalled());

		servers.requests.clear();
		// Replies persist across starts, so mode 1 is set back to a non-urgent code before the
		// next case.
		servers.replies.put(1, "i:2");
		servers.replies.put(3, "i:9999");
		main = Launcher.start();
		assertEquals(1, main.ver_up_cnt);
		assertEquals(List.of(1, 2, 3), modesCalled());

		servers.requests.clear();
		servers.replies.put(3, "i:7");
		main = Launcher.start();
		assertEquals(1, main.err_popup_net);
		assertEquals(1, main.err_net_num);
		// 5 is odd, so step 5 / 2 + 1 = 3 was still in flight when the error stopped the polling.
		assertEquals(5, main.intro_loding);
	}

	@Test
	public void aCountOutOfRangeFailsTheCall() throws Exception {
		servers.replies.put(4, "i:1 i:31");
		MainActivity main = Launcher.start();
		assertEquals(1, main.err_popup_net);
		assertEquals(4, main.err_net_num);
		// 7 means step 4 was running when the count of 31, the reply's second int, failed it.
		assertEquals(7, main.intro_loding);
	}

	@Test
	public void withNoNetworkNoCallIsMade() throws Exception {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// With both types disconnected, get_wifi and get_3g are false.
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Connect(1) still starts a thread, joined here before checking that it sent nothing.
		main.net.thread.join();

		assertTrue(servers.requests.isEmpty());
		// 1 means step 1 began but never ended, so loading waits without raising the error popup.
		assertEquals(1, main.intro_loding);
		assertEquals(0, main.err_popup_net);
	}
}
