/*
 * Runs one request and reply with the game server on a background thread, then copies the reply
 * into fields of the MainActivity passed to the constructor. Connect records a mode and starts a
 * thread. Its run() checks main.get_wifi() or main.get_3g(), opens a socket, writes a common
 * header and a mode-specific payload into the shared buffer, flushes it, and reads back one
 * length-prefixed frame. The first int of every reply is a status: 1, and in some modes 2, is
 * parsed per mode, 9999 sets ver_up_cnt, and any other value raises the error popup. The socket is
 * closed at the end of every run(), so each request opens a new connection, and callers see the
 * result only through the activity fields that run() sets.
 */
package com.lanlera.ga.oxygen_ka;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * The socket, streams, buffer and readLength are instance fields used by every run(), so one
 * instance handles a single request at a time.
 */
public class xNetwork implements Runnable {
	static final int SND_POPUP = 0x93;
	int mode;
	int check_mode;
	long tmpret, tmpmoney;
	Thread thread = null;
	String tmpstrPonnum = "0000000000";
	MainActivity main;
	String f_id;
	/**
	 * One SBuffer is allocated here and reused by every request; run() clears it and resets its
	 * position before it writes the header.
	 */
	public xNetwork(MainActivity activity) {
		main = activity;
		buf = new SBuffer(19096);
	}

	/**
	 * Each call replaces thread with a new worker and returns at once. The values run() sends
	 * (gold, ids, scores, page ranges) are read from main only when the worker runs, so they must
	 * be set before this call.
	 */
	public void Connect(int mode) { // 1이면 게임시작 2면 공지사항
		this.mode = mode;
		check_mode = 4;
		thread = new Thread(this);
		thread.start();
	}

	long f_time = 0;
	long f_time2 = 0;

	@Override
	public void run() {
		// -1 means no error. Failing branches overwrite it with 1 or with the mode number, so for
		// most modes the caller can tell which request failed.
		main.err_net_num = -1;
		// With neither network up, the method returns before any socket work, so no popup is shown
		// and err_net_num stays -1.
		if (!main.get_wifi() && !main.get_3g()) {
			main.net_event_switch=false;
			return;
		}
		try {
			System.out.println("네크워크 시작 0 " + main.game_ver);
			main.get_phonenumber();
			System.out.println("네크워크 시작 1");
			tmpstrPonnum = main.PHONENUMBER;
			System.out.println("네크워크 시작 2");

			// An absent phone number becomes a string of zeros, so the first header field is never
			// null or empty.
			if (tmpstrPonnum == null || tmpstrPonnum.equals("")) {
				tmpstrPonnum = "00000000000";
			}

			System.out.println("네크워크 시작 3");

			main.googlr_id = "00000000000";

			System.out.println("네크워크 시작 4");
			// connect() throws IOException on failure, which reaches the generic catch below with
			// err_net_num = mode. Once the socket is up, net_event_switch goes true until the
			// finally block clears it on every exit path, so it marks a request in flight.
			connect();
			System.out.println("네크워크 시작 5");
			// 소켓연결 했음 .
			main.net_event_switch = true;

			System.out.println("네크워크 시작 6");
			// The header is phone number, package name, player_id, a fixed platform tag, game_ver,
			// the constant 10 and the mode. Each branch appends after it, so the server parses by
			// position and this order must not change.
			buf.clear();
			System.out.println("네크워크 시작 7");
			buf.position = 0;
			buf.writeUTF_m(tmpstrPonnum);
			System.out.println("네크워크 시작 8");
			buf.writeUTF_m("com.lanlera.ga.oxygen_ka");// 패키지 이름
			System.out.println("네크워크 시작 9");

			buf.writeUTF_m(main.player_id);
			System.out.println("네크워크 시작 10");
			buf.writeUTF_m("kakao");

			buf.writeUTF_m(main.game_ver);

			System.out.println("네크워크 시작 11");
			buf.writeInt_m(10);
			System.out.println("네크워크 시작 = " + mode);
			buf.writeInt_m(mode);

			// For status 1, mode 1 stores the notice id and URL and sets net_notice_open but
			// leaves intro_loding alone. Only status 2 advances intro_loding, to 2, with a
			// timestamp.
			if (mode == 1) {// 긴급 공지 조회
				buf.flush(dos);
				// thread.sleep is the static Thread.sleep, so the worker running run() pauses 150
				// ms after flushing and before it blocks in read(). Every branch repeats this
				// send, wait, read sequence.
				thread.sleep(150);
				// read() returns the frame body without its 4-byte length prefix and stores that
				// length in readLength, which the counts below are checked against.
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				System.out.println("네크워크 0 = " + m_net_check_num);
				// 9999이면 버전업 필요
				// 2면 공지사항 없음
				// 1이면 공지사항 있음
				if (m_net_check_num == 1) {// 공지사항 받아옴
					main.net_notice0 = buf.readInt_m();
					main.net_notice0_url = buf.readUTF_m();
					main.net_notice_open = 1;
					System.out.println("긴급공지 있음 " + main.net_notice0 + " / " + main.net_notice0_url);

				} else if (m_net_check_num == 2) {// 공지사항 없음
					System.out.println("긴급공지 없음");
					main.intro_loding = 2;
					main.intro_loding_time = System.currentTimeMillis();

				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 0");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 0" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 2) {// 게임 접속시 처리사항 여기서 처리합니다.
				// 공지사항 초기화
				main.notice_page = 0;
				// Notice paging state is reset before the request is sent, so it is cleared even
				// when the reply fails.
				main.notice_new_loading=0;
				main.notice_page_r = -1;
				main.notice_page_l = -1;
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {// 공지사항 받아옴
					// A body of N bytes cannot hold more than N records, so a count above
					// readLength raises IOException before any array is allocated. Example: a
					// 40-byte body claiming 100 notices ends in the error popup with err_net_num =
					// 2.
					main.net_notice1_all_cnt = checkCount(buf.readInt_m(), readLength);
					System.out.println("게임 공지 있음 개수 " + main.net_notice1_all_cnt);
					if (main.net_notice1_all_cnt > 0) {
						// When the count is 0 these arrays are not reallocated, and the previous
						// ones stay in place.
						main.img_notice_new = new Bitmap[main.net_notice1_all_cnt];
						main.net_notice1 = new int[main.net_notice1_all_cnt][4];
						main.net_notice1_url = new String[main.net_notice1_all_cnt][4];
						for (int i = 0; i < main.net_notice1_all_cnt; i++) {
							main.net_notice1[i][0] = buf.readInt_m();
							main.net_notice1[i][1] = buf.readInt_m();
							main.net_notice1[i][2] = buf.readInt_m();
							main.net_notice1[i][3] = buf.readInt_m();
							// Only columns 0 and 1 of each URL row are filled. Column 1 goes to
							// url_loading_notice_new together with i, so each image load is tied
							// to slot i.
							main.net_notice1_url[i][0] = buf.readUTF_m();
							main.net_notice1_url[i][1] = buf.readUTF_m();
							main.url_loading_notice_new(i,main.net_notice1_url[i][1]);
						}
						// today_notice == 1 keeps the list from opening automatically; any other
						// value opens it.
						if(main.today_notice==1){
							main.net_notice1_open = 0;
						}else{
							main.net_notice1_open = 1;
						}
						
					} else {
						main.net_notice1_open = 0;
					}
					main.intro_loding = 4;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 2) {// 공지사항 없음
					System.out.println("공지 없음");
					main.net_notice1_open = 0;
					main.intro_loding = 4;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 1");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 1" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}

			} else if (mode == 3) {// 접속시 처리사항 2
				// Mode 3 appends the current gold and the profile URL to the header.
				buf.writeInt_m(main.bytetoint_gold());

				buf.writeUTF_m(main.kakao_profile_url);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					// In both success branches the first int after the status is read and
					// discarded. Status 1 then carries heart_get; status 2 carries a nickname and
					// then heart_get.
					buf.readInt_m();
					main.heart_get = buf.readInt_m();
					main.set_saving();

					main.intro_loding = 6;
					main.intro_loding_time = System.currentTimeMillis();
					System.out.println("1 게임시작 골드확인 " + main.bytetoint_gold());
					System.out.println("1 게임시작 카카오 메세지 받기 " + main.heart_get);
				} else if (m_net_check_num == 2) {

					buf.readInt_m();
					main.set_saving();
					String tmp_player_nik = buf.readUTF_m();// 닉네임 얻어오기 
					// The server nickname is used only when nik_name_tf is 2. It is read in every
					// case, because skipping it would shift the position of heart_get.
					if (main.nik_name_tf == 2) {
						main.my_nik = tmp_player_nik;
					}

					main.heart_get=buf.readInt_m();
					main.set_saving_id();

					main.intro_loding = 6;
					main.intro_loding_time = System.currentTimeMillis();
					System.out.println("2 게임시작 골드확인 " + main.bytetoint_gold());
					System.out.println("1 게임시작 카카오 메세지 받기 " + main.heart_get);
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 2");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 2" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 4) {// 우편 조회

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					// The mail count is capped at the number of rows in mail_gift_data, so the
					// loop cannot run past the array. Rows past the new count keep their old
					// values here, unlike modes 401 and 402, which zero every row first.
					main.mail_all_cnt = checkCount(buf.readInt_m(), main.mail_gift_data.length);
					System.out.println("우편 조회 있음  " + main.mail_all_cnt);
					for (int i = 0; i < main.mail_all_cnt; i++) {
						main.mail_gift_data[i][0] = buf.readInt_m();
						main.mail_gift_data[i][1] = buf.readInt_m();
						main.mail_gift_data[i][2] = buf.readInt_m();
						main.mail_gift_data[i][3] = buf.readInt_m();
					}
					main.intro_loding = 8;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 2) {
					main.intro_loding = 8;
					main.intro_loding_time = System.currentTimeMillis();
					System.out.println("우편 조회 없음");
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 5) {// 랭킹 조회 조회
				// A nickname that is null, empty or a single space is replaced with "play" and a
				// number from main.Rand(1000, 100000). It is saved before sending, so the server
				// gets the same name that is kept locally.
				if (main.my_nik == null || main.my_nik.equals("") || main.my_nik.equals(" ")) {
					int tmp_play_id = main.Rand(1000, 100000);
					main.my_nik = "play" + tmp_play_id;
					main.set_saving_id();
				}

				buf.writeInt_m(main.best_game_score);
				buf.writeUTF_m(main.my_nik);
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				System.out.println("랭킹 조회 있음  " + m_net_check_num);
				if (m_net_check_num == 1) {

					int all_rank_cnt = checkCount(buf.readInt_m(), readLength);
					main.rank_score = new int[all_rank_cnt];
					main.rank_nik = new String[all_rank_cnt];
					main.rank_id = new String[all_rank_cnt];
					main.rank_profile_url = new String[all_rank_cnt];
					System.out.println("랭킹 조회 있음  " + all_rank_cnt);
					for (int i = 0; i < all_rank_cnt; i++) {
						// Each nickname arrives as an int length followed by raw bytes and is
						// decoded with new String(byte[]), which uses the platform default
						// charset. Ids and profile URLs use readUTF_m instead.
						int nik_length = checkCount(buf.readInt_m(), readLength);
						System.out.println("랭킹 조회 있음 0 =  " + nik_length);
						byte[] tmp_str_nik_byte = new byte[nik_length];
						System.out.println("랭킹 조회 있음 4 =  ");
						for (int g = 0; g < nik_length; g++) {
							tmp_str_nik_byte[g] = buf.readByte_m();
						}
						System.out.println("랭킹 조회 있음 2 =  ");
						main.rank_nik[i] = new String(tmp_str_nik_byte);
						System.out.println("랭킹 조회 있음 6 =  " + main.rank_nik[i]);
						main.rank_id[i] = buf.readUTF_m();
						main.rank_score[i] = buf.readInt_m();
						main.rank_profile_url[i] = buf.readUTF_m();
						System.out.println("랭킹 조회 있음 4 =  " + main.rank_profile_url[i]);
					}
					// The rank sent by the server comes after the list. The loop below replaces it
					// when the player's own id appears in the list.
					main.my_ranking = buf.readInt_m();
					System.out.println("랭킹 조회 있음 5 =  ");
					// 목록에 내 아이디가 있으면 그 순위를 사용
					for (int i = 0; i < all_rank_cnt; i++) {
						// Example: if rank_id[2] equals player_id, my_ranking becomes 3. Setting i
						// to 1000 is how the scan stops after the first match.
						if (main.rank_id[i].equals(main.player_id)) {
							main.my_ranking = i + 1;
							i = 1000;
						}
					}
					System.out.println("랭킹 조회 있음 6 =  ");

					main.intro_loding = 10;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 6) {// 랭킹 조회 조회

				buf.writeInt_m(main.best_game_score);
				buf.writeUTF_m(main.my_nik);
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					// Mode 6 fills the rank_my_ud_* arrays, the nearby ranking, with the same
					// nickname encoding as mode 5 but without profile URLs.
					int all_rank_cnt = checkCount(buf.readInt_m(), readLength);
					System.out.println("랭킹 조회 있음 7 =  ");
					main.rank_my_ud_score = new int[all_rank_cnt];
					main.rank_my_ud_nik = new String[all_rank_cnt];
					main.rank_my_ud_id = new String[all_rank_cnt];
					System.out.println("랭킹 조회 있음 8 =  ");
					int tmp_my_num = -1;
					for (int i = 0; i < all_rank_cnt; i++) {
						int nik_length = checkCount(buf.readInt_m(), readLength);
						System.out.println("랭킹 조회 있음 9 =  ");
						byte[] tmp_str_nik_byte = new byte[nik_length];
						System.out.println("랭킹 조회 있음 10 =  ");
						for (int g = 0; g < nik_length; g++) {
							tmp_str_nik_byte[g] = buf.readByte_m();
						}
						System.out.println("랭킹 조회 있음 11 =  ");
						main.rank_my_ud_nik[i] = new String(tmp_str_nik_byte);
						System.out.println("랭킹 조회 있음 12 =  ");
						main.rank_my_ud_id[i] = buf.readUTF_m();
						main.rank_my_ud_score[i] = buf.readInt_m();
						System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i] + " / 점수 = " + main.rank_my_ud_score[i]);

						// tmp_my_num keeps the last index that holds the player's id, or -1 when
						// there is none.
						if (main.rank_my_ud_id[i].equals(main.player_id)) {

							tmp_my_num = i;
						}
					}

					// 목록에 내가 없으면 같은 점수 자리에 내 정보를 넣음
					if (tmp_my_num == -1) {
						// If the player is not in the list, the first entry whose score equals
						// best_game_score is relabelled as the player. Example: scores 500, 480,
						// 480 with best 480 change index 1 only. If no score matches, the list is
						// left as received.
						for (int i = 0; i < all_rank_cnt; i++) {
							if (main.best_game_score == main.rank_my_ud_score[i]) {
								main.rank_my_ud_nik[i] = main.my_nik;
								main.rank_my_ud_id[i] = main.player_id;
								main.rank_my_ud_score[i] = main.best_game_score;
								i = all_rank_cnt;
							}
						}
					}

					for (int i = 0; i < all_rank_cnt; i++) {
						System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i] + " / 점수 = " + main.rank_my_ud_score[i]);
					}

					main.intro_loding = 12;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 7) {// 친구 조회

				// Mode 7 sends a count and then that many ids from game_friend. The reply holds
				// game_friend_su + 1 entries: one per friend plus the player.
				buf.writeInt_m(main.game_friend_su);
				for (int i = 0; i < main.game_friend_su; i++) {
					System.out.println("네크워크 23 = " + i + " / " + main.game_friend[i]);
					buf.writeUTF_m(main.game_friend[i]);
				}
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					// These five arrays are reallocated to game_friend_su + 1. game_friend_nick,
					// game_friend_imgurl and game_friend_massg_id are not reallocated here; they
					// are only written by index.
					main.game_friend_time = new long[main.game_friend_su + 1];
					main.game_friend_apple_gift = new byte[main.game_friend_su + 1];
					main.game_friend = new String[main.game_friend_su + 1];
					main.game_friend_score = new int[main.game_friend_su + 1];
					main.game_friend_visit_time = new long[main.game_friend_su + 1];
					System.out.println("네크워크 = " + mode + " 정상처리 메일 있음");
					System.out.println("네크워크 = " + mode + " : " + main.game_friend_score.length);
					for (int i = 0; i < main.game_friend_su + 1; i++) {

						int tmp_friend_num = -1;
						boolean my_id = false;
						// Each entry is matched against tmp_game_friend by id, not by position. At
						// each h the friend test runs before the player test, and either match
						// ends the loop by pushing h past its bound. The player's position i + 1
						// becomes kakao_f_my_ranking.
						main.game_friend[i] = buf.readUTF_m();
						System.out.println("게임친구 정리 0 = " + i);

						for (int h = 0; h < main.game_friend_su + 1; h++) {
							if (main.game_friend[i].equals(main.tmp_game_friend[h])) {
								tmp_friend_num = h;
								h = main.game_friend_su + 100;
							} else if (main.game_friend[i].equals(main.player_id)) {
								my_id = true;
								main.kakao_f_my_ranking = i + 1;
								h = main.game_friend_su + 100;
							}
						}
						System.out.println("게임친구 정리 1 = " + i);
						// Each entry is read in this order: id, gift time as a long, gift flag as
						// an int, score as an int, visit time as a long. Only a server flag of
						// exactly 1 counts as set.
						main.game_friend_time[i] = buf.readLong_m();
						System.out.println("게임친구 정리 0 = 2");
						int tmp_gift_apple = buf.readInt_m();
						if (tmp_gift_apple == 1) {
							main.game_friend_apple_gift[i] = 1;
						} else {
							main.game_friend_apple_gift[i] = 0;
						}
						// The player's own entry takes the local nickname and profile URL. An
						// entry that matches neither a friend nor the player keeps whatever those
						// arrays already held at i.
						if (my_id == true) {
							main.game_friend_nick[i] = main.kakao_nik;
							main.game_friend_imgurl[i] = main.kakao_profile_url;
						} else if (tmp_friend_num >= 0) {
							// After these two checks the flag is 0 when either the server or the
							// local copy says 0, and otherwise it is the local value. Examples:
							// server 1 with local 0 gives 0, server 0 with local 1 gives 0, and
							// both 1 gives 1.
							if (main.game_friend_apple_gift[i] != main.tmp_game_friend_apple_gift[tmp_friend_num]) {
								if (main.game_friend_apple_gift[i] == 1) {
									main.game_friend_apple_gift[i] = main.tmp_game_friend_apple_gift[tmp_friend_num];
								}
							}
							if (main.tmp_game_friend_apple_gift[tmp_friend_num] == 0) {
								main.game_friend_apple_gift[i] = 0;
							}

							main.game_friend_nick[i] = main.tmp_game_friend_nick[tmp_friend_num];
							main.game_friend_imgurl[i] = main.tmp_game_friend_imgurl[tmp_friend_num];
							main.game_friend_massg_id[i] = main.tmp_game_friend_massg_id[tmp_friend_num];
						}
						main.game_friend_score[i] = buf.readInt_m();
						main.game_friend_visit_time[i] = buf.readLong_m();
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend[i]= " + main.game_friend[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_gift_time[i]= " + main.game_friend_time[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_apple_gift[i]= " + main.game_friend_apple_gift[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_score[i]= " + main.game_friend_score[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_visit_time[i]= " + main.game_friend_visit_time[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_nick[i]= " + main.game_friend_nick[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_imgurl[i]= " + main.game_friend_imgurl[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_massg_id[i]= " + main.game_friend_massg_id[i]);
					}
					main.intro_loding = 14;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 2) {
					System.out.println("네크워크 23 - 0 정상처리 = " + m_net_check_num);
					// Status 2 means no friend data, so the list is rebuilt with the player alone,
					// using the local best score.
					main.game_friend_time = new long[1];
					main.game_friend_apple_gift = new byte[1];
					main.game_friend = new String[1];
					main.game_friend_score = new int[1];
					main.game_friend_visit_time = new long[1];
					System.out.println("네크워크 23 - 1 정상처리 = " + m_net_check_num);
					main.game_friend_time[0] = 0;
					main.game_friend_apple_gift[0] = 0;
					main.game_friend[0] = main.player_id;
					main.game_friend_score[0] = main.best_game_score;
					main.game_friend_visit_time[0] = 0;
					System.out.println("네크워크 23 - 2 정상처리 = " + m_net_check_num);
					main.game_friend_nick[0] = main.kakao_nik;
					System.out.println("네크워크 23 - 3 정상처리 = " + m_net_check_num);
					main.game_friend_imgurl[0] = main.kakao_profile_url;
					System.out.println("네크워크 23 - 4 정상처리 = " + m_net_check_num);

					main.intro_loding = 14;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 8) {// 초대 친구 조회
				// Mode 8 always requests the first page. Examples: 30 invited friends send 12 ids,
				// 7 send 7, and exactly 12 send 12, because 12 > 12 is false. With 0 friends the
				// count is 0 and no ids are written.
				main.draw_friend_invitation_page = 0;
				main.net_get_invitation_friend_start_num = main.draw_friend_invitation_page * 12;
				if (main.draw_friend_invitation_page * 12 + 12 > main.invitation_friend_su) {
					main.net_get_invitation_friend_su = main.invitation_friend_su % 12;
				} else {
					main.net_get_invitation_friend_su = 12;
				}
				buf.writeInt_m(main.net_get_invitation_friend_su);
				// The loop starts at draw_friend_invitation_page, which was set to 0 above, so it
				// covers the same range as net_get_invitation_friend_start_num.
				for (int i = main.draw_friend_invitation_page; i < main.draw_friend_invitation_page + main.net_get_invitation_friend_su; i++) {
					buf.writeUTF_m(main.invitation_friend[i]);
				}
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					// The reply holds invitation_friend_cnt and then one long per id sent, stored
					// at the same indexes the ids came from.
					main.invitation_friend_cnt = buf.readInt_m();
					for (int i = main.draw_friend_invitation_page; i < main.draw_friend_invitation_page + main.net_get_invitation_friend_su; i++) {
						main.invitation_friend_time[i] = buf.readLong_m();
					}

					main.intro_loding = 16;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 2) {
					main.intro_loding = 16;
					main.intro_loding_time = System.currentTimeMillis();
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 400) {// 우편 조회

				// Mode 400 uses the same exchange as mode 4. It sets open_mail_draw instead of
				// intro_loding, and it reports errors as 400.
				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					main.mail_all_cnt = checkCount(buf.readInt_m(), main.mail_gift_data.length);
					System.out.println("우편 조회 있음  " + main.mail_all_cnt);
					for (int i = 0; i < main.mail_all_cnt; i++) {
						main.mail_gift_data[i][0] = buf.readInt_m();
						main.mail_gift_data[i][1] = buf.readInt_m();
						main.mail_gift_data[i][2] = buf.readInt_m();
						main.mail_gift_data[i][3] = buf.readInt_m();
					}
					main.open_mail_draw = 1;
				} else if (m_net_check_num == 2) {
					System.out.println("우편 조회 없음");
					main.open_mail_draw = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 401) {// 우편 선택 받기.

				// Mode 401 sends the chosen mail index and the current gold. The reply gives a
				// gift type and an amount: type 0 adds gold, and any other type adds ruby.
				buf.writeInt_m(main.net_mail_index);
				buf.writeInt_m(main.bytetoint_gold());

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					int tmp_gift_type = buf.readInt_m();
					int tmp_gift_amount = buf.readInt_m();
					if (tmp_gift_type == 0) {
						main.add_gold(tmp_gift_amount);
					} else {
						main.add_ruby(tmp_gift_amount);
					}
					main.set_saving();

					// All rows are zeroed before the new list is read, so no row past the new
					// count keeps old mail.
					for (int i = 0; i < main.mail_gift_data.length; i++) {
						main.mail_gift_data[i][0] = 0;
						main.mail_gift_data[i][1] = 0;
						main.mail_gift_data[i][2] = 0;
						main.mail_gift_data[i][3] = 0;
					}
					main.mail_all_cnt = checkCount(buf.readInt_m(), main.mail_gift_data.length);
					System.out.println("우편 선택받기" + main.bytetoint_gold() + " 우편 있음  " + main.mail_all_cnt);

					for (int i = 0; i < main.mail_all_cnt; i++) {
						main.mail_gift_data[i][0] = buf.readInt_m();
						main.mail_gift_data[i][1] = buf.readInt_m();
						main.mail_gift_data[i][2] = buf.readInt_m();
						main.mail_gift_data[i][3] = buf.readInt_m();
					}

					main.re_list_mail_draw = 1;

				} else if (m_net_check_num == 2) {
					// Status 2 means no mail is left. The list is closed without reading any more
					// of the body.
					main.close__mail_list = 1;
					System.out.println("우편 선택받기" + main.bytetoint_gold() + "우편 없음");
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 4");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 4" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 402) {// 우편 모두 받기.

				// Mode 402 sends the gold, the mail count and column 0 of every counted row.
				buf.writeInt_m(main.bytetoint_gold());
				buf.writeInt_m(main.mail_all_cnt);

				for (int i = 0; i < main.mail_all_cnt; i++) {
					buf.writeInt_m(main.mail_gift_data[i][0]);
				}

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					// Ruby is read before gold in both success branches. The server writes them in
					// that order.
					int tmp_ruby = buf.readInt_m();
					int tmp_gold = buf.readInt_m();

					main.add_ruby(tmp_ruby);
					main.add_gold(tmp_gold);
					main.set_saving();

					for (int i = 0; i < main.mail_gift_data.length; i++) {
						main.mail_gift_data[i][0] = 0;
						main.mail_gift_data[i][1] = 0;
						main.mail_gift_data[i][2] = 0;
						main.mail_gift_data[i][3] = 0;
					}
					main.mail_all_cnt = checkCount(buf.readInt_m(), main.mail_gift_data.length);
					System.out.println("우편 모두받기" + main.bytetoint_gold() + " 우편 있음  " + main.mail_all_cnt);

					for (int i = 0; i < main.mail_all_cnt; i++) {
						main.mail_gift_data[i][0] = buf.readInt_m();
						main.mail_gift_data[i][1] = buf.readInt_m();
						main.mail_gift_data[i][2] = buf.readInt_m();
						main.mail_gift_data[i][3] = buf.readInt_m();
					}

					main.re_list_mail_draw = 1;

				} else if (m_net_check_num == 2) {
					int tmp_ruby = buf.readInt_m();
					int tmp_gold = buf.readInt_m();

					main.add_ruby(tmp_ruby);
					main.add_gold(tmp_gold);
					main.set_saving();

					// Status 2 sets the count to 0 directly instead of reading a list, and the
					// rows themselves are not cleared.
					main.mail_all_cnt = 0;
					main.close__mail_list = 1;
					System.out.println("우편 모두받기" + main.bytetoint_gold() + "우편 없음");
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 5");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 5" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 450) {// 공지사항 다시 조회
				// 공지사항 초기화
				main.notice_page = 0;
				// Mode 450 resets paging but not notice_new_loading. Unlike mode 2 it does not
				// reallocate img_notice_new, start image loads or touch intro_loding, and it sets
				// net_notice1_open only when the count is above 0.
				main.notice_page_r = -1;
				main.notice_page_l = -1;

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {// 공지사항 받아옴
					main.net_notice1_all_cnt = buf.readInt_m();
					System.out.println("게임 공지 있음 개수 " + main.net_notice1_all_cnt);
					// The raw count is logged first and then bounded by readLength, as in mode 2.
					main.net_notice1_all_cnt = checkCount(main.net_notice1_all_cnt, readLength);
					if (main.net_notice1_all_cnt > 0) {
						main.net_notice1 = new int[main.net_notice1_all_cnt][4];
						main.net_notice1_url = new String[main.net_notice1_all_cnt][4];
						for (int i = 0; i < main.net_notice1_all_cnt; i++) {
							main.net_notice1[i][0] = buf.readInt_m();
							main.net_notice1[i][1] = buf.readInt_m();
							main.net_notice1[i][2] = buf.readInt_m();
							main.net_notice1[i][3] = buf.readInt_m();
							main.net_notice1_url[i][0] = buf.readUTF_m();
							main.net_notice1_url[i][1] = buf.readUTF_m();
						}
						main.net_notice1_open = 1;
					}
				} else if (m_net_check_num == 2) {// 공지사항 없음
					System.out.println("공지 없음");
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 1");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 1" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}

			} else if (mode == 500) {// 루비구매
				// Mode 500 sends only the header. The reply is read but not parsed, and read()
				// never throws, so bey_gold runs once it returns.
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				main.bey_gold();
			} else if (mode == 501) {// 루비 구매 성공여부 확인
				// The payload order is gold, s_buy_coin, purchaseToken, purchaseData,
				// dataSignature, purchase_id, old_kakao_id. The server reads these fields by
				// position.
				buf.writeInt_m(main.bytetoint_gold());
				buf.writeInt_m(main.s_buy_coin);
				buf.writeUTF_m(main.purchaseToken);
				buf.writeUTF_m(main.purchaseData);
				buf.writeUTF_m(main.dataSignature);
				buf.writeUTF_m(main.purchase_id);
				buf.writeUTF_m(main.old_kakao_id);
				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					buf.readInt_m();
					main.set_saving();
					System.out.println("루비구매 " + main.bytetoint_gold());
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 7");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 7" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 600) {// 골드 갱신

				// Mode 600 has no status 2 branch, so a reply of 2 is treated as an error.
				buf.writeInt_m(main.bytetoint_gold());
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					buf.readInt_m();
					System.out.println("골드갱신 " + main.bytetoint_gold());
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 601) {// 게임종료 골드갱신.
				// Mode 601 sends the best score and then the gold. The reply is a status, a
				// discarded int, a second status, then my_ranking, a count and the entries. Here
				// nicknames are read with readUTF_m, not as the length-prefixed bytes used in
				// modes 6 and 602.
				buf.writeInt_m(main.best_game_score);
				buf.writeInt_m(main.bytetoint_gold());
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					buf.readInt_m();
					// 랭킹 내용 갱신

					int m_net_check_num2 = buf.readInt_m();
					// Failures of the inner status report err_net_num 1, while failures of the
					// outer status report 601.
					if (m_net_check_num2 == 1) {

						main.my_ranking = buf.readInt_m();

						int all_rank_cnt = checkCount(buf.readInt_m(), readLength);
						main.rank_my_ud_score = new int[all_rank_cnt];
						main.rank_my_ud_nik = new String[all_rank_cnt];
						main.rank_my_ud_id = new String[all_rank_cnt];
						int tmp_my_num = -1;
						for (int i = 0; i < all_rank_cnt; i++) {
							main.rank_my_ud_nik[i] = buf.readUTF_m();
							main.rank_my_ud_id[i] = buf.readUTF_m();
							main.rank_my_ud_score[i] = buf.readInt_m();
							System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i]);
							if (main.rank_my_ud_id[i].equals(main.player_id)) {

								tmp_my_num = i;
							}
						}

						// 목록에 내가 없으면 같은 점수 자리에 내 정보를 넣음
						if (tmp_my_num == -1) {
							for (int i = 0; i < all_rank_cnt; i++) {
								if (main.best_game_score == main.rank_my_ud_score[i]) {
									main.rank_my_ud_nik[i] = main.my_nik;
									main.rank_my_ud_id[i] = main.player_id;
									main.rank_my_ud_score[i] = main.best_game_score;
									i = all_rank_cnt;
								}
							}
						}

						for (int i = 0; i < all_rank_cnt; i++) {
							System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i] + " / 점수 = " + main.rank_my_ud_score[i]);
						}

					} else if (m_net_check_num2 == 9999) {
						System.out.println("버전업 할것 3");
						main.ver_up_cnt = 1;
					} else {// 네트워크 에러 처리
						System.out.println("에러 할것 601-1 / " + m_net_check_num2);
						main.err_net_num = 1;
						main.err_popup_net=1;
					}

					System.out.println("골드갱신 " + main.bytetoint_gold());
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 602) {// 랭킹 조회 조회
				// Mode 602 returns in one reply the full ranking of mode 5 (without profile URLs),
				// the server rank, and the nearby list of mode 6. Both counts are bounded by
				// readLength, and success sets goto_rank.
				buf.writeInt_m(main.best_game_score);
				buf.writeUTF_m(main.my_nik);
				System.out.println("랭킹 my_nik  " + main.my_nik);
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					int all_rank_cnt = checkCount(buf.readInt_m(), readLength);
					main.rank_score = new int[all_rank_cnt];
					main.rank_nik = new String[all_rank_cnt];
					main.rank_id = new String[all_rank_cnt];
					System.out.println("랭킹 조회 있음  " + all_rank_cnt);
					for (int i = 0; i < all_rank_cnt; i++) {
						int nik_length = checkCount(buf.readInt_m(), readLength);
						System.out.println("랭킹 조회 있음 0 =  " + nik_length);
						byte[] tmp_str_nik_byte = new byte[nik_length];
						System.out.println("랭킹 조회 있음 4 =  ");
						for (int g = 0; g < nik_length; g++) {
							tmp_str_nik_byte[g] = buf.readByte_m();
						}
						System.out.println("랭킹 조회 있음 2 =  ");
						main.rank_nik[i] = new String(tmp_str_nik_byte);
						System.out.println("랭킹 조회 있음 6 =  ");
						main.rank_id[i] = buf.readUTF_m();
						main.rank_score[i] = buf.readInt_m();
						System.out.println("랭킹 조회 있음 4 =  ");
					}
					main.my_ranking = buf.readInt_m();
					System.out.println("랭킹 조회 있음 5 =  ");
					// 목록에 내 아이디가 있으면 그 순위를 사용
					for (int i = 0; i < all_rank_cnt; i++) {
						if (main.rank_id[i].equals(main.player_id)) {
							main.my_ranking = i + 1;
							i = 1000;
						}
					}
					System.out.println("랭킹 조회 있음 6 =  ");

					int all_rank_cnt2 = checkCount(buf.readInt_m(), readLength);
					System.out.println("랭킹 조회 있음 7 =  ");
					main.rank_my_ud_score = new int[all_rank_cnt2];
					main.rank_my_ud_nik = new String[all_rank_cnt2];
					main.rank_my_ud_id = new String[all_rank_cnt2];
					System.out.println("랭킹 조회 있음 8 =  ");
					int tmp_my_num = -1;
					for (int i = 0; i < all_rank_cnt2; i++) {
						int nik_length = checkCount(buf.readInt_m(), readLength);
						System.out.println("랭킹 조회 있음 9 =  ");
						byte[] tmp_str_nik_byte = new byte[nik_length];
						System.out.println("랭킹 조회 있음 10 =  ");
						for (int g = 0; g < nik_length; g++) {
							tmp_str_nik_byte[g] = buf.readByte_m();
						}
						System.out.println("랭킹 조회 있음 11 =  ");
						main.rank_my_ud_nik[i] = new String(tmp_str_nik_byte);
						System.out.println("랭킹 조회 있음 12 =  ");
						main.rank_my_ud_id[i] = buf.readUTF_m();
						main.rank_my_ud_score[i] = buf.readInt_m();
						System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i]);

						if (main.rank_my_ud_id[i].equals(main.player_id)) {

							tmp_my_num = i;
						}
					}

					// 목록에 내가 없으면 같은 점수 자리에 내 정보를 넣음
					if (tmp_my_num == -1) {
						for (int i = 0; i < all_rank_cnt2; i++) {
							if (main.best_game_score == main.rank_my_ud_score[i]) {
								main.rank_my_ud_nik[i] = main.my_nik;
								main.rank_my_ud_id[i] = main.player_id;
								main.rank_my_ud_score[i] = main.best_game_score;
								i = all_rank_cnt2;
							}
						}
					}

					for (int i = 0; i < all_rank_cnt2; i++) {
						System.out.println("rank_my_ud_nik[" + i + "]= " + main.rank_my_ud_nik[i] + " / 점수 = " + main.rank_my_ud_score[i]);
					}

					main.goto_rank = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 604) {// 친구 랭킹 조회 조회
				System.out.println("네크워크 604 시작 = " + main.game_friend_su);
				// Mode 604 sends ids from tmp_game_friend rather than game_friend, followed by the
				// best score and nickname. It parses the reply like mode 7 and then starts friend
				// image loading.
				buf.writeInt_m(main.game_friend_su);
				for (int i = 0; i < main.game_friend_su; i++) {
					buf.writeUTF_m(main.tmp_game_friend[i]);
					System.out.println("네크워크 604 시작 = " + main.tmp_game_friend[i]);
				}
				buf.writeInt_m(main.best_game_score);
				buf.writeUTF_m(main.my_nik);
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					System.out.println("네크워크 = " + mode + " 정상처리 메일 있음");
					main.game_friend_time = new long[main.game_friend_su + 1];
					main.game_friend_apple_gift = new byte[main.game_friend_su + 1];
					main.game_friend = new String[main.game_friend_su + 1];
					main.game_friend_score = new int[main.game_friend_su + 1];
					main.game_friend_visit_time = new long[main.game_friend_su + 1];
					System.out.println("네크워크 = " + mode + " 정상처리 메일 있음");
					System.out.println("네크워크 = " + mode + " : " + main.game_friend_score.length);
					for (int i = 0; i < main.game_friend_su + 1; i++) {

						int tmp_friend_num = -1;
						boolean my_id = false;
						main.game_friend[i] = buf.readUTF_m();

						for (int h = 0; h < main.game_friend_su + 1; h++) {
							if (main.game_friend[i].equals(main.tmp_game_friend[h])) {
								tmp_friend_num = h;
								h = main.game_friend_su + 100;
							} else if (main.game_friend[i].equals(main.player_id)) {
								my_id = true;
								main.kakao_f_my_ranking = i + 1;
								h = main.game_friend_su + 100;
							}
						}

						main.game_friend_time[i] = buf.readLong_m();
						int tmp_gift_apple = buf.readInt_m();
						if (tmp_gift_apple == 1) {
							main.game_friend_apple_gift[i] = 1;
						} else {
							main.game_friend_apple_gift[i] = 0;
						}
						if (my_id == true) {
							main.game_friend_nick[i] = main.kakao_nik;
							main.game_friend_imgurl[i] = main.kakao_profile_url;
						} else if (tmp_friend_num >= 0) {
							if (main.game_friend_apple_gift[i] != main.tmp_game_friend_apple_gift[tmp_friend_num]) {
								if (main.game_friend_apple_gift[i] == 1) {
									main.game_friend_apple_gift[i] = main.tmp_game_friend_apple_gift[tmp_friend_num];
								}
							}
							if (main.tmp_game_friend_apple_gift[tmp_friend_num] == 0) {
								main.game_friend_apple_gift[i] = 0;
							}

							main.game_friend_nick[i] = main.tmp_game_friend_nick[tmp_friend_num];
							main.game_friend_imgurl[i] = main.tmp_game_friend_imgurl[tmp_friend_num];
							main.game_friend_massg_id[i] = main.tmp_game_friend_massg_id[tmp_friend_num];
						}
						main.game_friend_score[i] = buf.readInt_m();
						main.game_friend_visit_time[i] = buf.readLong_m();
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend[i]= " + main.game_friend[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_gift_time[i]= " + main.game_friend_time[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_apple_gift[i]= " + main.game_friend_apple_gift[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_score[i]= " + main.game_friend_score[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 tmp_friend_visit_time[i]= " + main.game_friend_visit_time[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_nick[i]= " + main.game_friend_nick[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_imgurl[i]= " + main.game_friend_imgurl[i]);
						System.out.println("네크워크 = " + mode + " 정상처리 친구 game_friend_massg_id[i]= " + main.game_friend_massg_id[i]);
					}
					main.set_loading_game_friend_img();
					main.goto_rank = 1;
				} else if (m_net_check_num == 2) {
					System.out.println("네크워크 23 - 0 정상처리 = " + m_net_check_num);
					main.game_friend_time = new long[1];
					main.game_friend_apple_gift = new byte[1];
					main.game_friend = new String[1];
					main.game_friend_score = new int[1];
					main.game_friend_visit_time = new long[1];
					System.out.println("네크워크 23 - 1 정상처리 = " + m_net_check_num);
					main.game_friend_time[0] = 0;
					main.game_friend_apple_gift[0] = 0;
					main.game_friend[0] = main.player_id;
					main.game_friend_score[0] = main.best_game_score;
					main.game_friend_visit_time[0] = 0;
					// Unlike mode 7, this branch sets the player's friend ranking to 1 when the
					// list holds only the player.
					main.kakao_f_my_ranking = 1;
					System.out.println("네크워크 23 - 2 정상처리 = " + m_net_check_num);
					main.game_friend_nick[0] = main.kakao_nik;
					System.out.println("네크워크 23 - 3 정상처리 = " + m_net_check_num);
					main.game_friend_imgurl[0] = main.kakao_profile_url;
					System.out.println("네크워크 23 - 4 정상처리 = " + m_net_check_num);

					main.goto_rank = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			} else if (mode == 603) {// 푸시 교환

				// Modes 603, 605 and 703 each send one int. Status 1 carries nothing else to read.
				buf.writeInt_m(main.push_sms);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 605) {// 하트 교환

				buf.writeInt_m(main.heart_get);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 606) { // 친구초대 초대 아이디 검사
				System.out.println("main.net_invitation_friend_id = " + main.net_invitation_friend_id);
				buf.writeUTF_m(main.net_invitation_friend_id);
				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				System.out.println("m_net_check_num = " + m_net_check_num);
				if (m_net_check_num == 1) {
					// The result of the id check is passed on through gold_puh as 1 or 2.
					main.gold_puh = 1;
				} else if (m_net_check_num == 2) {
					main.gold_puh = 2;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 700) {// 선물 주고 받기 응답
				// Mode 700 sends the friend id at tmp_game_id_net_num and a time. On success it
				// adds 5 gold and records that time locally before saving.
				buf.writeUTF_m(main.game_friend[main.tmp_game_id_net_num]);
				buf.writeLong_m(main.net_invitation_friend_time);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					main.add_gold(5);
					main.game_friend_time[main.tmp_game_id_net_num] = main.net_invitation_friend_time;
					main.set_saving();
					main.goto_rank = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 701) {// 초대 친구 보상 조회

				buf.writeUTF_m(main.invitation_friend[main.net_invitation_friend_num]);
				buf.writeLong_m(main.net_invitation_friend_time);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					main.invitation_friend_cnt = buf.readInt_m();
					main.invitation_friend_time[main.net_invitation_friend_num] = main.net_invitation_friend_time;
					// Every success adds 10 gold, and event_cnt adds a bonus on top. Examples: 1
					// gives 110 gold in total, 2 gives 10 gold and 10 ruby, 3 gives 10 gold and 30
					// ruby, and any other value gives only the 10 gold.
					int event_cnt = buf.readInt_m();
					main.add_gold(10);
					if (event_cnt == 1) {
						main.add_gold(100);
					} else if (event_cnt == 2) {
						main.add_ruby(10);
					} else if (event_cnt == 3) {
						main.add_ruby(30);
					}

					main.set_saving();
					main.invitation_get_glod = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 702) {// 서버 리셋

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

					// Only status 1 runs game_999 and sets user_Unlink_popup.
					main.game_999();
					main.user_Unlink_popup = 1;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 703) {// 카카오 푸시 교환

				buf.writeInt_m(main.kakao_push);

				buf.flush(dos);
				thread.sleep(150);

				buf.setread(read());
				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {

				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 8");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 8" + " / " + m_net_check_num);
					main.err_net_num = mode;
					main.err_popup_net=1;
				}
			} else if (mode == 704) {// 초대 친구 조회

				// The count written must equal net_page_su_max minus net_page_su_st. The server
				// reads that many ids and sends back one long per id. The page switch happens on
				// both status 1 and status 2.
				buf.writeInt_m(main.net_get_invitation_friend_su);
				for (int i = main.net_page_su_st; i < main.net_page_su_max; i++) {
					buf.writeUTF_m(main.invitation_friend[i]);
				}
				buf.flush(dos);
				thread.sleep(150);
				buf.setread(read());

				m_net_check_num = buf.readInt_m();
				if (m_net_check_num == 1) {
					main.invitation_friend_cnt = buf.readInt_m();
					for (int i = main.net_page_su_st; i < main.net_page_su_max; i++) {
						main.invitation_friend_time[i] = buf.readLong_m();
					}
					main.draw_friend_invitation_page = main.net_friend_invitation_page;

				} else if (m_net_check_num == 2) {
					main.draw_friend_invitation_page = main.net_friend_invitation_page;
				} else if (m_net_check_num == 9999) {
					System.out.println("버전업 할것 3");
					main.ver_up_cnt = 1;
				} else {// 네트워크 에러 처리
					System.out.println("에러 할것 3" + " / " + m_net_check_num);
					main.err_net_num = 1;
					main.err_popup_net=1;
				}
			}
		} 
		catch (EOFException eofe) {
			// EOFException and all other exceptions, including IOException from connect() and
			// checkCount, are handled the same way: the flag is cleared and the popup is raised
			// with err_net_num = mode.
			System.out.println("네크워크 에러 1000 " + eofe);

			main.net_event_switch = false;
			main.err_net_num = mode;
			main.err_popup_net=1;
		}
		catch (Exception e) {
			System.out.println("네크워크 에러 2000 " + e);

			main.net_event_switch = false;
			main.err_net_num = mode;
			main.err_popup_net=1;
		} 
		finally {
			try {
				// This runs on every exit path, including the early returns of success branches,
				// so the socket is always closed and the next request reconnects.
				main.net_event_switch = false;
				close();
			} catch (Exception e) {
				System.out.println("네크워크 에러 3000 " + e);
				main.net_event_switch = false;
				main.err_net_num = mode;
				main.err_popup_net=1;
			}
		}
	}
	/**
	 * Decodes four bytes as a big-endian int, adding 256 to turn each negative signed byte into 0
	 * to 255. Example: 00 00 01 2C gives 256 + 44 = 300. A first byte of 0x80 or above produces a
	 * negative result, which read() rejects.
	 */
	private int bytetoint(byte[] buffer, int offset) {
		int num;
		int i = buffer[offset + 0];
		if (i < 0)
			i += 256;
		num = i << 24;
		i = buffer[offset + 1];
		if (i < 0)
			i += 256;
		num += i << 16;
		i = buffer[offset + 2];
		if (i < 0)
			i += 256;
		num += i << 8;
		i = buffer[offset + 3];
		if (i < 0)
			i += 256;
		num += i;
		return num;
	}

	/**
	 * Returns count unchanged when it is between 0 and max inclusive; otherwise it throws
	 * IOException. run() then turns that into the error popup. Example: count 5 with max 4 throws.
	 */
	private int checkCount(int count, int max) throws IOException {
		if (count < 0 || count > max) {
			throw new IOException("count out of range: " + count);
		}
		return count;
	}

	/**
	 * Combines two bytes big-endian into a short, masking each byte to 0 to 255 first. Example: 01
	 * 02 gives 258.
	 */
	private short bytetoshort(byte[] buffer, int offset) {
		byte b0, b1;
		b0 = buffer[offset];
		b1 = buffer[offset + 1];
		int num = (b0 & 0x000000FF) << 8 | (b1 & 0x000000FF);
		return (short) num;
	}

	/**
	 * Reads one frame: a 4-byte big-endian body length, then exactly that many body bytes. It
	 * returns the body and records its length in readLength. Every failure is caught inside, so
	 * the method never throws and returns null instead.
	 */
	public byte[] read() {
		byte[] buffer = null;

		byte[] buf = new byte[4];
		try {
			// 앞 4바이트는 본문 길이
			dis.readFully(buf, 0, 4);

			// A negative length, which happens when the top bit of the prefix is set, is rejected
			// before anything is allocated.
			int length = bytetoint(buf, 0);
			if (length < 0) {
				throw new IOException("invalid length: " + length);
			}

			// Initial capacity is capped at 8192, so a large declared length does not reserve
			// memory until its bytes actually arrive.
			ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
			byte[] chunk = new byte[8192];

			int l = 0;
			while (length > l) {
				// dis.read may return fewer bytes than asked, so the loop runs until l reaches
				// length. A negative n means the stream ended early.
				int n = dis.read(chunk, 0, Math.min(chunk.length, length - l));
				if (n < 0) {
					throw new EOFException();
				}
				body.write(chunk, 0, n);
				l += n;
			}
			buffer = body.toByteArray();
			// readLength changes only after a complete body is read, so a failed read leaves the
			// previous value.
			readLength = length;

		} catch (EOFException e) {
		} catch (Exception ex) {
			// EOFException is swallowed above. Other messages are compared against a fixed set of
			// codes; on a match, 256 more bytes are read and the socket is closed. The IOException
			// thrown there is caught by the inner catch, so even this path returns null.
			String svctype = ex.getMessage();
			if (svctype == null)
				svctype = "I/O Exception : read null";
			if (svctype.compareTo("KCEN") == 0 || svctype.compareTo("UATO") == 0 || svctype.compareTo("UATT") == 0 || svctype.compareTo("UAFO") == 0 || svctype.compareTo("UAFT") == 0 || (svctype.compareTo("UAFR") == 0)) {
				byte[] msg = new byte[256];
				try {
					dis.readFully(msg, 0, msg.length);
					String sMsg = new String(msg);
					close();
					throw new IOException(sMsg);
				} catch (Exception ne) {
					ne.printStackTrace();
					close();
				}
			}
		}
		return buffer;
	}



	/**
	 * Opens the socket only when bConnect is false, doing the setup under the static netLock. It
	 * returns true once connected; any failure closes what was opened and rethrows as IOException
	 * with the original message.
	 */
	boolean connect() throws IOException {
		if (!bConnect) {
			synchronized (netLock) {
				try {
					// The host comes from the system property oxygen_ka.server, or the built-in
					// default when that property is unset; the port is fixed.
					socket = new Socket(System.getProperty("oxygen_ka.server", "203.0.113.10"), 31005);

					dos = new DataOutputStream(socket.getOutputStream());

					dis = new DataInputStream(socket.getInputStream());

					bConnect = true;

				} catch (IOException e) {
					e.printStackTrace();
					close();
					throw new IOException(e.getMessage());

				} catch (Exception e) {
					e.printStackTrace();
					close();
					throw new IOException(e.getMessage());
				}
			}
		}

		return bConnect;

	}

	/**
	 * Closes the socket and then each stream, setting each to null on success. bConnect is reset
	 * even when no socket existed, so connect() will open a new one next time.
	 */
	void close() {
		try {
			if (socket != null) {

				socket.close();
				socket = null;
				if (dis != null) {
					try {
						dis.close();
						dis = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dos != null) {
					try {
						dos.close();
						dos = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			bConnect = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean bConnecting;
	private boolean bConnect = false;
	/**
	 * This lock is static and shared by all instances, so socket setup runs one at a time across
	 * instances, while bConnect is kept per instance.
	 */
	private static Object netLock = new Object();
	Socket socket = null;
	DataOutputStream dos = null;
	DataInputStream dis = null;
	byte[] Ponnum = null;
	byte[] Purpose = null;
	byte niknamr;

	SBuffer buf;

	int nPresentIDX = 0;
	int nItemIDX = 0;
	int nCount = 0;
	int hsw;
	int hsh;

	int[] netgetitem = new int[8];

	boolean network_nonono = true;

	/**
	 * Holds the status of the most recent reply. It stays set after run() finishes.
	 */
	int m_net_check_num = 0;
	int m_net_check_num2 = 0;
	int rebuffle = 0;
	/**
	 * Length of the last fully read frame body; it is 0 before any read. checkCount uses it as the
	 * upper bound for counts and nickname lengths.
	 */
	private int readLength = 0;

}
