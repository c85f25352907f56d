/*
 * Each test gets fresh stub servers and an activity whose loading steps have finished. It then
 * drives one screen's modes through Launcher.call and checks the fields and saved preferences they
 * change. A test overrides a mode's canned reply with servers.replies.put, using i: tokens for
 * ints and s: for strings. The first int acts as the reply code that picks the path.
 */
package com.lanlera.ga.oxygen_ka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.StoreBilling;
import server.GameServers;

/** The calls that the game's screens make once the loading steps have run. */
@RunWith(RobolectricTestRunner.class)
public class InGameCallsTest {
	GameServers servers;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		servers = new GameServers(Paths.get(Launcher.REPLIES));
		main = Launcher.start();
		// Every test starts from a finished loading run; 16 is where the loading runnable stops.
		assertEquals(16, main.intro_loding);
	}

	@After
	public void stopServers() throws IOException {
		// StoreBilling's paid flag is static, so it is reset here, or a paid test would make later
		// purchases paid too.
		StoreBilling.setPaid(false);
		servers.close();
	}

	private SharedPreferences saved() {
		// Same file name and keys as set_saving, so these reads show what a restart would restore.
		return main.getSharedPreferences("save", MainActivity.MODE_PRIVATE);
	}

	@Test
	public void mail() throws Exception {
		Launcher.call(main, 400);
		assertEquals(1, main.open_mail_draw);
		assertEquals(1, main.mail_all_cnt);
		assertEquals(12, main.mail_gift_data[0][0]);

		// 12 is the index the previous assertion found in the first mail.
		main.net_mail_index = 12;
		Launcher.call(main, 401);
		assertEquals(100, main.bytetoint_gold());
		assertEquals(100, saved().getInt("gold", 0));
		assertEquals(1, main.re_list_mail_draw);

		// With this reply, 401 leaves the rubies at 5 and the mail count at 0; the next reply,
		// code 2, takes the close-list path instead.
		servers.replies.put(401, "i:1 i:1 i:5 i:0");
		Launcher.call(main, 401);
		assertEquals(5, main.ruby);
		assertEquals(0, main.mail_all_cnt);

		servers.replies.put(401, "i:2");
		Launcher.call(main, 401);
		assertEquals(1, main.close__mail_list);

		Launcher.call(main, 402);
		assertEquals(10, main.ruby);
		assertEquals(200, main.bytetoint_gold());
		assertEquals(10, saved().getInt("ruby", 0));
	}

	@Test
	public void noticesRankingAndGameEnd() throws Exception {
		Launcher.call(main, 450);
		assertEquals(1, main.net_notice1_all_cnt);
		assertEquals("notice3", main.net_notice1_url[0][0]);
		assertEquals(1, main.net_notice1_open);

		// Set before 602 because the ranking shows this score at rank_score[1], with my_ranking 2.
		main.best_game_score = 600;
		Launcher.call(main, 602);
		assertEquals(2, main.my_ranking);
		assertEquals(600, main.rank_score[1]);
		assertEquals("me", main.rank_my_ud_nik[1]);
		assertEquals(1, main.goto_rank);

		// 601 rewrites the ranking: the player's own id and nickname fill the middle of the three
		// neighbour entries.
		Launcher.call(main, 601);
		assertEquals(7, main.my_ranking);
		assertEquals("alpha", main.rank_my_ud_nik[0]);
		assertEquals(Launcher.PLAYER_ID, main.rank_my_ud_id[1]);
		assertEquals(main.my_nik, main.rank_my_ud_nik[1]);
		assertEquals("b01", main.rank_my_ud_id[2]);
	}

	@Test
	public void friendsRankingAgain() throws Exception {
		// Loading left 2 here, so resetting to 0 makes the 1 prove that 604 wrote it.
		main.kakao_f_my_ranking = 0;
		Launcher.call(main, 604);
		assertEquals(1, main.kakao_f_my_ranking);
		assertEquals("me", main.game_friend_nick[0]);
		assertEquals("friend f01", main.game_friend_nick[1]);
		assertEquals("msg-f02", main.game_friend_massg_id[2]);
		assertEquals(900, main.game_friend_score[0]);
		assertNotNull(main.img_game_friend[2]);
		assertEquals(1, main.goto_rank);

		// put hands back the reply it replaces, kept to restore below.
		String friends = servers.replies.put(604, "i:2");
		Launcher.call(main, 604);
		// Code 2 leaves a one-entry list holding only the player, with best_game_score as the
		// score.
		assertEquals(1, main.game_friend.length);
		assertEquals(Launcher.PLAYER_ID, main.game_friend[0]);
		assertEquals(main.best_game_score, main.game_friend_score[0]);

		servers.replies.put(604, friends);
		Launcher.call(main, 604);
		// err_net_num is back at the value an error-free loading run leaves, and the friend list
		// from signIn is whole again.
		assertEquals(-1, main.err_net_num);
		assertEquals("f02", main.game_friend[2]);
		assertEquals(1, main.game_friend_apple_gift[2]);
	}

	@Test
	public void invitations() throws Exception {
		// Page 9 is a marker: reading 0 afterwards shows that 704 reset it.
		main.draw_friend_invitation_page = 9;
		main.net_get_invitation_friend_su = 3;
		main.net_page_su_st = 0;
		main.net_page_su_max = 3;
		Launcher.call(main, 704);
		assertEquals(0, main.draw_friend_invitation_page);
		assertEquals(1700000000000L, main.invitation_friend_time[0]);

		main.net_invitation_friend_id = "i02";
		Launcher.call(main, 606);
		assertEquals(1, main.gold_puh);
		servers.replies.put(606, "i:2");
		Launcher.call(main, 606);
		assertEquals(2, main.gold_puh);

		// Index 1 and time 123 show up in invitation_friend_time[1]; gold goes from 0 to 110 and
		// the count to 2.
		main.net_invitation_friend_num = 1;
		main.net_invitation_friend_time = 123L;
		Launcher.call(main, 701);
		assertEquals(110, main.bytetoint_gold());
		assertEquals(123L, main.invitation_friend_time[1]);
		assertEquals(2, main.invitation_friend_cnt);
		assertEquals(1, main.invitation_get_glod);
		servers.replies.put(701, "i:1 i:3 i:3");
		Launcher.call(main, 701);
		assertEquals(120, main.bytetoint_gold());
		assertEquals(30, main.ruby);
		assertEquals(30, saved().getInt("ruby", 0));
	}

	@Test
	public void giftHeartsSettingsAndGoldSync() throws Exception {
		// Slot 2 and time 555 land in game_friend_time[2]; gold goes from 0 to 5 and is saved.
		main.tmp_game_id_net_num = 2;
		main.net_invitation_friend_time = 555L;
		Launcher.call(main, 700);
		assertEquals(5, main.bytetoint_gold());
		assertEquals(555L, main.game_friend_time[2]);
		assertEquals(5, saved().getInt("gold", 0));
		assertEquals(1, main.goto_rank);

		// These modes change no field checked here; each one only has to reach the server as the
		// latest request without raising the error popup.
		for (int mode : new int[] { 605, 603, 703, 600 }) {
			Launcher.call(main, mode);
			assertEquals(mode, servers.requests.get(servers.requests.size() - 1).mode);
		}
		assertEquals(0, main.err_popup_net);
	}

	@Test
	public void serverResetStartsANewGame() throws Exception {
		// Saved first, so reading 0 from the save proves that 702 rewrote it as a new game.
		main.add_gold(50);
		main.best_game_score = 900;
		main.set_saving();
		Launcher.call(main, 702);
		assertEquals(0, main.bytetoint_gold());
		assertEquals(0, saved().getInt("best_game_score", -1));
		assertEquals(1, main.user_Unlink_popup);
	}

	@Test
	public void anotherReplyCodeRaisesTheErrorPopupWithTheMode() throws Exception {
		for (int mode : new int[] { 400, 401, 402, 450, 501, 600, 601, 603, 605, 606, 700, 701, 702, 703 }) {
			servers.replies.put(mode, "i:3");
			// Cleared on each pass, so every mode has to raise the popup itself and leave its own
			// number in err_net_num.
			main.err_popup_net = 0;
			Launcher.call(main, mode);
			assertEquals(1, main.err_popup_net);
			assertEquals(mode, main.err_net_num);
		}
		// A code of 9999 on 605 raises the newer-version flag instead of the popup.
		servers.replies.put(605, "i:9999");
		Launcher.call(main, 605);
		assertEquals(1, main.ver_up_cnt);
	}

	@Test
	public void anUnpaidPurchaseChangesNothing() throws Exception {
		main.s_buy_coin = 10;
		Launcher.call(main, 500);
		// call joins only the 500 thread; a paid purchase then starts a 501 thread from the main
		// looper, so net.thread is joined again.
		main.net.thread.join();
		assertEquals(0, main.ruby);
		assertEquals(500, servers.requests.get(servers.requests.size() - 1).mode);
	}

	@Test
	public void aPaidPurchaseAddsTheRubiesAndIsChecked() throws Exception {
		StoreBilling.setPaid(true);
		main.s_buy_coin = 10;
		Launcher.call(main, 500);
		main.net.thread.join();
		assertEquals(10, main.ruby);
		assertEquals(10, saved().getInt("ruby", 0));
		GameServers.Request check = servers.requests.get(servers.requests.size() - 1);
		assertEquals(501, check.mode);
		// The 501 request's raw fields hold the token as UTF-8 text.
		assertTrue(new String(check.fields, StandardCharsets.UTF_8).contains(main.purchaseToken));
		assertEquals("ruby_10", main.purchase_id);
		assertEquals(0, main.err_popup_net);
	}
}
