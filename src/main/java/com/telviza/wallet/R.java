package com.telviza.wallet;

public final class R {

    public static final class color {
        public static int ic_launcher_background = 2131099702;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_btn_gold = 2131230799;

        public static int bg_btn_outline = 2131230800;

        public static int bg_btn_purple = 2131230801;

        public static int bg_card_purple = 2131230802;

        public static int bg_circle_white = 2131230803;

        public static int bg_dot_green = 2131230804;

        public static int bg_field = 2131230805;

        private drawable() {
        }
    }

    public static final class id {
        public static int allowLanPlaintext = 2131296316;

        public static int balanceAmount = 2131296319;

        public static int btnBalance = 2131296323;

        public static int btnBlockTip = 2131296324;

        public static int btnCreate = 2131296325;

        public static int btnExplorer = 2131296326;

        public static int btnGift = 2131296327;

        public static int btnImport = 2131296328;

        public static int btnPin = 2131296329;

        public static int btnReceive = 2131296330;

        public static int btnScan = 2131296331;

        public static int btnScanQr = 2131296332;

        public static int btnSend = 2131296333;

        public static int btnUnlock = 2131296334;

        public static int btnUse = 2131296335;

        public static int lanSection = 2131296374;

        public static int menu_about = 2131296379;

        public static int menu_balance = 2131296380;

        public static int menu_block_tip = 2131296381;

        public static int menu_create_wallet = 2131296382;

        public static int menu_escrow = 2131296383;

        public static int menu_explorer = 2131296384;

        public static int menu_faucet = 2131296385;

        public static int menu_import_wallet = 2131296386;

        public static int menu_mesh_log = 2131296387;

        public static int menu_pick_observer = 2131296388;

        public static int menu_referral = 2131296389;

        public static int menu_scan_qr = 2131296390;

        public static int menu_settings = 2131296391;

        public static int nodeDot = 2131296396;

        public static int nodeStatus = 2131296397;

        public static int out = 2131296405;

        public static int password = 2131296407;

        public static int rpc = 2131296414;

        public static int rpcLabel = 2131296415;

        public static int rpcPort = 2131296416;

        public static int showPassword = 2131296435;

        public static int spinner = 2131296439;

        public static int spinnerNodes = 2131296440;

        public static int subnet = 2131296447;

        public static int switchBiometric = 2131296448;

        public static int switchExplorer = 2131296449;

        public static int switchLan = 2131296450;

        public static int switchMeshBlock = 2131296451;

        public static int switchMeshRpc = 2131296452;

        public static int toolbar = 2131296475;

        public static int useBiometric = 2131296481;

        public static int walletAddress = 2131296488;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;

        public static int activity_main_dev = 2131492893;

        public static int dialog_feature_settings = 2131492895;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int allow_plain_rpc_lan = 2131755035;

        public static int balance_available = 2131755038;

        public static int block_tip = 2131755039;

        public static int choose_wallet = 2131755047;

        public static int create_wallet = 2131755049;

        public static int fs_biometric = 2131755059;

        public static int fs_intro = 2131755060;

        public static int fs_mesh_block = 2131755061;

        public static int fs_mesh_rpc = 2131755062;

        public static int hint_min_12_chars = 2131755066;

        public static int hint_unlock_to_see_address = 2131755067;

        public static int lan_connect = 2131755069;

        public static int lan_find_nodes = 2131755070;

        public static int lan_range_auto = 2131755071;

        public static int lan_range_phone = 2131755072;

        public static int lan_scan = 2131755073;

        public static int menu_about = 2131755083;

        public static int menu_block_tip = 2131755084;

        public static int menu_buy_sell_pi = 2131755085;

        public static int menu_create_wallet = 2131755086;

        public static int menu_feature_settings = 2131755087;

        public static int menu_pick_observer = 2131755088;

        public static int menu_read_balance = 2131755089;

        public static int menu_referral_reward = 2131755090;

        public static int menu_restore_wallet = 2131755091;

        public static int menu_scan_pin_qr = 2131755092;

        public static int menu_welcome_gift = 2131755093;

        public static int node_address_label = 2131755094;

        public static int password = 2131755095;

        public static int password_min_12_label = 2131755096;

        public static int pin_node = 2131755097;

        public static int pin_selected_node = 2131755098;

        public static int plain_rpc_warning_long = 2131755099;

        public static int plain_rpc_warning_short = 2131755100;

        public static int read_balance = 2131755101;

        public static int receive_pi = 2131755102;

        public static int require_biometric = 2131755103;

        public static int require_biometric_extra = 2131755104;

        public static int restore_wallet_24 = 2131755105;

        public static int rpc_port = 2131755106;

        public static int rpc_port_mdns_note = 2131755107;

        public static int s_a_buy_sell_pi_escrow = 2131755108;

        public static int s_a_tron_wallet_must_start = 2131755109;

        public static int s_about = 2131755110;

        public static int s_address_and_amount_are_not = 2131755111;

        public static int s_address_n = 2131755112;

        public static int s_address_navailable_pi_nlocked_pi = 2131755113;

        public static int s_after_unpinning_connections_to_this = 2131755114;

        public static int s_all = 2131755115;

        public static int s_amount_of_pi_e_g = 2131755116;

        public static int s_amount_of_pi_to_sell = 2131755117;

        public static int s_an_evm_wallet_must_be = 2131755118;

        public static int s_another_operation_is_in_progress = 2131755119;

        public static int s_another_send_is_already_running = 2131755120;

        public static int s_another_send_transaction_is_already = 2131755121;

        public static int s_authenticate_to_unlock_wallet = 2131755122;

        public static int s_auto_select_an_observer_when = 2131755123;

        public static int s_available_balance_pi = 2131755124;

        public static int s_back = 2131755125;

        public static int s_back_is_intentionally_blocked_on = 2131755126;

        public static int s_backup_file_header = 2131755127;

        public static int s_backup_ipv_address_n = 2131755128;

        public static int s_balance = 2131755129;

        public static int s_because_a_transaction_id_that = 2131755130;

        public static int s_before_the_lock_expires_could = 2131755131;

        public static int s_block_bridge_enable_requested_it = 2131755132;

        public static int s_block_number_block_hash_x = 2131755133;

        public static int s_block_read_block_data = 2131755134;

        public static int s_buy_claim_order = 2131755135;

        public static int s_buy_sell_pi = 2131755136;

        public static int s_buy_sell_pi_experimental = 2131755137;

        public static int s_buy_sell_pi_usdt = 2131755138;

        public static int s_calculating_bond = 2131755139;

        public static int s_call_peers_over_https = 2131755140;

        public static int s_camera_permission_is_required_to = 2131755141;

        public static int s_cancel = 2131755142;

        public static int s_cancel_order = 2131755143;

        public static int s_cancel_order_2 = 2131755144;

        public static int s_cancel_order_the_pi_will = 2131755145;

        public static int s_cannot_connect_wait_or_let = 2131755146;

        public static int s_cannot_reach_network_changed_trying = 2131755147;

        public static int s_check_again = 2131755148;

        public static int s_check_that_the_phone_and = 2131755149;

        public static int s_check_this_device_s_gift = 2131755150;

        public static int s_checked_call_peers = 2131755151;

        public static int s_checked_enable_bridge = 2131755152;

        public static int s_checked_pin_it = 2131755153;

        public static int s_choose_observer = 2131755154;

        public static int s_choose_the_wallet_to_receive = 2131755155;

        public static int s_choose_the_wallet_to_receive_2 = 2131755156;

        public static int s_choose_your_observer = 2131755157;

        public static int s_claim_gift = 2131755158;

        public static int s_claim_order = 2131755159;

        public static int s_claim_order_2 = 2131755160;

        public static int s_claim_order_3 = 2131755161;

        public static int s_claim_the_gift_into_a = 2131755162;

        public static int s_claim_the_gift_into_wallet = 2131755163;

        public static int s_close = 2131755164;

        public static int s_code_nyour_friend_opens_the = 2131755165;

        public static int s_compare_the_peer_id_with = 2131755166;

        public static int s_completed = 2131755167;

        public static int s_completed_pi_sent_to_the = 2131755168;

        public static int s_confirm = 2131755169;

        public static int s_confirm_claim_gift = 2131755170;

        public static int s_confirm_inviter = 2131755171;

        public static int s_confirm_send = 2131755172;

        public static int s_confirm_send_now = 2131755173;

        public static int s_confirm_this_address_matches_exactly = 2131755174;

        public static int s_confirm_this_domain_matches_exactly = 2131755175;

        public static int s_confirm_this_domain_matches_exactly_2 = 2131755176;

        public static int s_confirmation_signing_error = 2131755177;

        public static int s_connected_via = 2131755178;

        public static int s_connected_via_mesh = 2131755179;

        public static int s_continue = 2131755180;

        public static int s_continue_2 = 2131755181;

        public static int s_contract_not_verified = 2131755182;

        public static int s_contract_not_verified_tap_contract = 2131755183;

        public static int s_contract_verified_wallet_unlocked = 2131755184;

        public static int s_copied = 2131755185;

        public static int s_copied_words = 2131755186;

        public static int s_copy_address = 2131755187;

        public static int s_copy_usdt_amount = 2131755188;

        public static int s_copy_words = 2131755189;

        public static int s_could_not_complete = 2131755190;

        public static int s_could_not_connect_to_this = 2131755191;

        public static int s_could_not_copy = 2131755192;

        public static int s_could_not_create_the_qr = 2131755193;

        public static int s_could_not_determine_the_phone = 2131755194;

        public static int s_could_not_get_observer_information = 2131755195;

        public static int s_could_not_get_the_device = 2131755196;

        public static int s_could_not_get_the_device_2 = 2131755197;

        public static int s_could_not_get_the_device_3 = 2131755198;

        public static int s_could_not_get_the_seed = 2131755199;

        public static int s_could_not_load_account_information = 2131755200;

        public static int s_could_not_load_block_details = 2131755201;

        public static int s_could_not_load_the_block = 2131755202;

        public static int s_could_not_load_this_device = 2131755203;

        public static int s_could_not_read_configuration = 2131755204;

        public static int s_could_not_read_list = 2131755205;

        public static int s_could_not_read_the_bond = 2131755206;

        public static int s_could_not_read_the_grace = 2131755207;

        public static int s_could_not_read_the_lock = 2131755208;

        public static int s_could_not_read_the_order = 2131755209;

        public static int s_could_not_read_the_seed = 2131755210;

        public static int s_could_not_read_the_wallet = 2131755211;

        public static int s_could_not_save_settings = 2131755212;

        public static int s_could_not_share_the_qr = 2131755213;

        public static int s_counted_words_a_recovery_phrase = 2131755214;

        public static int s_create_order = 2131755215;

        public static int s_create_wallet = 2131755216;

        public static int s_create_wallet_2 = 2131755217;

        public static int s_deadline = 2131755218;

        public static int s_deadline_not_started_or_unlimited = 2131755219;

        public static int s_default_wallet_name = 2131755220;

        public static int s_details_of_rejected_nodes = 2131755221;

        public static int s_disputed = 2131755222;

        public static int s_do_not_close_the_app = 2131755223;

        public static int s_domain_wss_nfingerprint_sha_n = 2131755224;

        public static int s_e_g_abandon_ability_able = 2131755225;

        public static int s_enable_requested_the_bridge_runs = 2131755226;

        public static int s_enable_the_mesh_bridge = 2131755227;

        public static int s_enable_the_mesh_bridge_block = 2131755228;

        public static int s_enable_the_mesh_bridge_rpc = 2131755229;

        public static int s_encrypted_handshake_with_the_observer = 2131755230;

        public static int s_encrypting_this_may_take_a = 2131755231;

        public static int s_enter_my_inviter_s_code = 2131755232;

        public static int s_enter_referral_code = 2131755233;

        public static int s_enter_your_recovery_words_separated = 2131755234;

        public static int s_error = 2131755235;

        public static int s_error_2 = 2131755236;

        public static int s_error_3 = 2131755237;

        public static int s_error_invalid_balance = 2131755238;

        public static int s_escrow_contract_address = 2131755239;

        public static int s_escrow_contract_not_configured_tap = 2131755240;

        public static int s_exactly_this_amount_no_rounding = 2131755241;

        public static int s_expired = 2131755242;

        public static int s_failed = 2131755243;

        public static int s_feature_settings = 2131755244;

        public static int s_fingerprint_hashes = 2131755245;

        public static int s_fingerprint_sha_n_nthis_will = 2131755246;

        public static int s_first_time_viewing_this_address = 2131755247;

        public static int s_from = 2131755248;

        public static int s_gift_sent_transaction = 2131755249;

        public static int s_gift_status = 2131755250;

        public static int s_got_it = 2131755251;

        public static int s_held_waiting_for_usdt = 2131755252;

        public static int s_held_waiting_for_usdt_2 = 2131755253;

        public static int s_i_have_written_them_down = 2131755254;

        public static int s_i_have_written_them_down_2 = 2131755255;

        public static int s_in_dispute_an_administrator_will = 2131755256;

        public static int s_invalid_address = 2131755257;

        public static int s_invited_people_nreceived_pi_npending = 2131755258;

        public static int s_invitee_wallet_n_ncode_n = 2131755259;

        public static int s_inviter_not_verified_n = 2131755260;

        public static int s_keeping_the_p_p_mesh = 2131755261;

        public static int s_lan_auto_scan_found_pinned = 2131755262;

        public static int s_lan_auto_scan_found_pinned_2 = 2131755263;

        public static int s_lan_auto_scan_saw_nodes = 2131755264;

        public static int s_last_characters_of_the_peer = 2131755265;

        public static int s_latest_blocks = 2131755266;

        public static int s_load_more = 2131755267;

        public static int s_loaded_ipv_addresses_of_this = 2131755268;

        public static int s_lock_remaining_d_d = 2131755269;

        public static int s_lock_time_expired = 2131755270;

        public static int s_long_press_the_address_to = 2131755271;

        public static int s_look_for_more_nodes_through = 2131755272;

        public static int s_looked_up_the_account_has = 2131755273;

        public static int s_mdns_error = 2131755274;

        public static int s_measure_ping = 2131755275;

        public static int s_measuring = 2131755276;

        public static int s_mesh_connection = 2131755277;

        public static int s_mesh_is_not_ready_yet = 2131755278;

        public static int s_mine = 2131755279;

        public static int s_my_pi_node_referral_code = 2131755280;

        public static int s_my_referral_code = 2131755281;

        public static int s_n_could_not_read_the = 2131755282;

        public static int s_n_exactly_this_amount_including = 2131755283;

        public static int s_n_n_the_mesh_bridge = 2131755284;

        public static int s_n_nobserver_v_or_later = 2131755285;

        public static int s_n_nsend_this_code_to = 2131755286;

        public static int s_n_nthe_transaction_may_already = 2131755287;

        public static int s_navailable_pi_nlocked_pi = 2131755288;

        public static int s_ncheck_your_paper_again_mind = 2131755289;

        public static int s_never_connected_to_an_observer = 2131755290;

        public static int s_new_password_for_this_device = 2131755291;

        public static int s_no = 2131755292;

        public static int s_no_code_entered = 2131755293;

        public static int s_no_fingerprint_face_enrolled_on = 2131755294;

        public static int s_no_machine_list_from_the = 2131755295;

        public static int s_no_mesh_log_yet_the = 2131755296;

        public static int s_no_new_transactions_synced_up = 2131755297;

        public static int s_no_node_selected = 2131755298;

        public static int s_no_orders = 2131755299;

        public static int s_no_orders_found_in_the = 2131755300;

        public static int s_no_pinned_node_is_reachable = 2131755301;

        public static int s_no_qr_image_to_share = 2131755302;

        public static int s_no_specific_reason = 2131755303;

        public static int s_no_unmeasured_machines_left_in = 2131755304;

        public static int s_no_wallet_selected = 2131755305;

        public static int s_no_wallet_yet = 2131755306;

        public static int s_no_wallet_yet_create_or = 2131755307;

        public static int s_no_wallet_yet_create_or_2 = 2131755308;

        public static int s_no_wss_domain_pinned_yet = 2131755309;

        public static int s_node_bridge_uptime_s = 2131755310;

        public static int s_not_connected_to_an_observer = 2131755311;

        public static int s_not_started = 2131755312;

        public static int s_nothing_matches = 2131755313;

        public static int s_notice = 2131755314;

        public static int s_ntransactions = 2131755315;

        public static int s_nwallet_address_n = 2131755316;

        public static int s_observer_pin_required = 2131755317;

        public static int s_observer_wallet_receiving_the_registrati = 2131755318;

        public static int s_observers_found_scan_the_qr = 2131755319;

        public static int s_off = 2131755320;

        public static int s_only_use_the_address_officially = 2131755321;

        public static int s_open = 2131755322;

        public static int s_order_already_has_a_transaction = 2131755323;

        public static int s_order_claimed_send_exactly_the = 2131755324;

        public static int s_order_expiry_minutes = 2131755325;

        public static int s_orders_could_not_be_read = 2131755326;

        public static int s_paused = 2131755327;

        public static int s_people_i_invited_rewards = 2131755328;

        public static int s_pi_refunded_to_the_seller = 2131755329;

        public static int s_pin_this_domain = 2131755330;

        public static int s_pin_this_lan_node = 2131755331;

        public static int s_pin_this_node = 2131755332;

        public static int s_pinned_and_verified_all_addresses = 2131755333;

        public static int s_pinned_and_verified_ready_to = 2131755334;

        public static int s_pinned_but_verification_did_not = 2131755335;

        public static int s_pinned_but_verification_failed = 2131755336;

        public static int s_pinned_nodes_trying_them_one = 2131755337;

        public static int s_pinned_verified_but_could_not = 2131755338;

        public static int s_pinned_wss = 2131755339;

        public static int s_pinned_wss_domains = 2131755340;

        public static int s_please_enter_a_password_to = 2131755341;

        public static int s_please_enter_the_recovery_phrase = 2131755342;

        public static int s_price_usdt_per_pi = 2131755343;

        public static int s_price_usdt_pi = 2131755344;

        public static int s_probed_real_lan_addresses_found = 2131755345;

        public static int s_programme_information = 2131755346;

        public static int s_proof_rejected = 2131755347;

        public static int s_re_enter_password = 2131755348;

        public static int s_re_enter_password_2 = 2131755349;

        public static int s_re_type_the_words_below = 2131755350;

        public static int s_reading_list = 2131755351;

        public static int s_reason_unknown = 2131755352;

        public static int s_receive_pi = 2131755353;

        public static int s_received_candidate_addresses_from_peers = 2131755354;

        public static int s_received_candidates_verified = 2131755355;

        public static int s_receiving_address_n_n_neach = 2131755356;

        public static int s_recipient_address = 2131755357;

        public static int s_record = 2131755358;

        public static int s_record_invitee = 2131755359;

        public static int s_record_the_person_you_invited = 2131755360;

        public static int s_recorded_the_gift_will_be = 2131755361;

        public static int s_recovered_via_observer = 2131755362;

        public static int s_referral_code_error = 2131755363;

        public static int s_referral_qr = 2131755364;

        public static int s_referral_reward = 2131755365;

        public static int s_refund_expired = 2131755366;

        public static int s_refund_expired_order_the_pi = 2131755367;

        public static int s_refund_expired_order_the_pi_2 = 2131755368;

        public static int s_refund_order = 2131755369;

        public static int s_reopen_order = 2131755370;

        public static int s_reopen_order_2 = 2131755371;

        public static int s_report_deposit_transaction = 2131755372;

        public static int s_report_my_deposit_transaction = 2131755373;

        public static int s_report_now = 2131755374;

        public static int s_report_transaction = 2131755375;

        public static int s_restore = 2131755376;

        public static int s_restore_wallet = 2131755377;

        public static int s_resuming_sync_from_block_last = 2131755378;

        public static int s_review_the_words = 2131755379;

        public static int s_reward_information = 2131755380;

        public static int s_reward_per_referral_pi_n = 2131755381;

        public static int s_reward_statistics = 2131755382;

        public static int s_rewards_gift_bridge_block_enabled = 2131755383;

        public static int s_rewards_gifts_block = 2131755384;

        public static int s_role_noverlay_address_n = 2131755385;

        public static int s_rpc_read_balance_send_transactions = 2131755386;

        public static int s_rpc_url_not_configured = 2131755387;

        public static int s_running = 2131755388;

        public static int s_save = 2131755389;

        public static int s_save_failed = 2131755390;

        public static int s_save_to_phone = 2131755391;

        public static int s_saved_ok = 2131755392;

        public static int s_scan_of_range_x_failed = 2131755393;

        public static int s_scan_the_qr_code_shown = 2131755394;

        public static int s_search = 2131755395;

        public static int s_search_by_address = 2131755396;

        public static int s_search_failed = 2131755397;

        public static int s_selected = 2131755398;

        public static int s_selected_verified_keeping_the_scan = 2131755399;

        public static int s_sell_pi = 2131755400;

        public static int s_sell_pi_2 = 2131755401;

        public static int s_send_failed = 2131755402;

        public static int s_send_pi = 2131755403;

        public static int s_send_pi_2 = 2131755404;

        public static int s_send_pi_to_the_address = 2131755405;

        public static int s_send_usdt = 2131755406;

        public static int s_sending_this_can_take_up = 2131755407;

        public static int s_sending_wallet_required = 2131755408;

        public static int s_sent = 2131755409;

        public static int s_sent_pi_to_n_n = 2131755410;

        public static int s_set_a_wallet_password = 2131755411;

        public static int s_share = 2131755412;

        public static int s_share_2 = 2131755413;

        public static int s_share_referral_code = 2131755414;

        public static int s_share_the_receive_pi_qr = 2131755415;

        public static int s_show_password = 2131755416;

        public static int s_show_qr = 2131755417;

        public static int s_show_the_node_address_wss = 2131755418;

        public static int s_show_the_referral_reward_item = 2131755419;

        public static int s_show_this_qr_to_the = 2131755420;

        public static int s_showing_machines_hub_reports_measured = 2131755421;

        public static int s_sign_to_confirm = 2131755422;

        public static int s_skip = 2131755423;

        public static int s_skip_check = 2131755424;

        public static int s_staked_pi = 2131755425;

        public static int s_status = 2131755426;

        public static int s_stop = 2131755427;

        public static int s_submit = 2131755428;

        public static int s_submit_transaction_id = 2131755429;

        public static int s_submit_transaction_id_2 = 2131755430;

        public static int s_submit_transaction_id_3 = 2131755431;

        public static int s_success = 2131755432;

        public static int s_success_2 = 2131755433;

        public static int s_success_n = 2131755434;

        public static int s_sync_more = 2131755435;

        public static int s_tap_contract_verify_before_buying = 2131755436;

        public static int s_test_wallet = 2131755437;

        public static int s_text = 2131755438;

        public static int s_text_2 = 2131755439;

        public static int s_the_app_will_take_the = 2131755440;

        public static int s_the_block_bridge_was_not = 2131755441;

        public static int s_the_buyer_s_bond_if = 2131755442;

        public static int s_the_confirmation_qr_has_expired = 2131755443;

        public static int s_the_mesh_block_bridge_is = 2131755444;

        public static int s_the_mesh_bridge_keeps_running = 2131755445;

        public static int s_the_mesh_rpc_bridge_is = 2131755446;

        public static int s_the_observer_rejected_the_request = 2131755447;

        public static int s_the_observer_returned_an_empty = 2131755448;

        public static int s_the_password_unlocks_the_wallet = 2131755449;

        public static int s_the_pi_will_be_locked = 2131755450;

        public static int s_the_previous_attempt_did_not = 2131755451;

        public static int s_the_programme_owner_has_run = 2131755452;

        public static int s_the_qr_code_is_not = 2131755453;

        public static int s_the_referral_code_only_works = 2131755454;

        public static int s_the_request_is_being_manually = 2131755455;

        public static int s_the_two_entries_do_not = 2131755456;

        public static int s_the_two_password_fields_do = 2131755457;

        public static int s_the_wallet_is_unlocked_n = 2131755458;

        public static int s_this_account_could_not_be = 2131755459;

        public static int s_this_account_has_never_had = 2131755460;

        public static int s_this_account_is_a_validator = 2131755461;

        public static int s_this_device_has_no_wallet = 2131755462;

        public static int s_this_domain_was_previously_pinned = 2131755463;

        public static int s_this_is_the_only_backup = 2131755464;

        public static int s_this_node_has_no_peer = 2131755465;

        public static int s_this_order_is_held_by = 2131755466;

        public static int s_this_password_only_encrypts_the = 2131755467;

        public static int s_this_peer_id_was_already = 2131755468;

        public static int s_this_peer_id_was_previously = 2131755469;

        public static int s_this_qr_does_not_prove = 2131755470;

        public static int s_this_qr_is_missing_the = 2131755471;

        public static int s_tip_via_block_bridge = 2131755472;

        public static int s_to = 2131755473;

        public static int s_to_the_receiving_address_below = 2131755474;

        public static int s_total_the_buyer_pays = 2131755475;

        public static int s_transaction_id_submitted_waiting_for = 2131755476;

        public static int s_try_scan_lan_for_nodes = 2131755477;

        public static int s_trying = 2131755478;

        public static int s_trying_the_mesh_bridge_auto = 2131755479;

        public static int s_trying_to_reconnect_to = 2131755480;

        public static int s_type_word = 2131755481;

        public static int s_typing_it_by_hand_only = 2131755482;

        public static int s_unknown = 2131755483;

        public static int s_unknown_error = 2131755484;

        public static int s_unknown_error_2 = 2131755485;

        public static int s_unknown_error_3 = 2131755486;

        public static int s_unlock = 2131755487;

        public static int s_unlock_the_wallet_before_entering = 2131755488;

        public static int s_unlock_the_wallet_first = 2131755489;

        public static int s_unlock_the_wallet_on_the = 2131755490;

        public static int s_unlocked_address = 2131755491;

        public static int s_unpin = 2131755492;

        public static int s_unpin_2 = 2131755493;

        public static int s_unpin_domain = 2131755494;

        public static int s_unpinned = 2131755495;

        public static int s_update_fingerprint = 2131755496;

        public static int s_update_the_lan_node_pin = 2131755497;

        public static int s_usdt_amount = 2131755498;

        public static int s_usdt_amount_2 = 2131755499;

        public static int s_usdt_amount_to_send_n = 2131755500;

        public static int s_usdt_receiving_address = 2131755501;

        public static int s_usdt_receiving_address_2 = 2131755502;

        public static int s_usdt_receiving_address_evm_format = 2131755503;

        public static int s_usdt_receiving_address_tron_trc = 2131755504;

        public static int s_usdt_rounded_up_excluding_identifying = 2131755505;

        public static int s_usdt_transaction_id_txid = 2131755506;

        public static int s_usdt_wallet_you_will_pay = 2131755507;

        public static int s_use_node = 2131755508;

        public static int s_use_password = 2131755509;

        public static int s_use_the_fingerprint_or_face = 2131755510;

        public static int s_using_verified_address = 2131755511;

        public static int s_verify = 2131755512;

        public static int s_wallet = 2131755513;

        public static int s_wallet_balance_rpc = 2131755514;

        public static int s_wallet_created_address = 2131755515;

        public static int s_wallet_is_locked = 2131755516;

        public static int s_wallet_is_locked_unlock_it = 2131755517;

        public static int s_wallet_locked = 2131755518;

        public static int s_wallet_n = 2131755519;

        public static int s_wallet_name_hint = 2131755520;

        public static int s_wallet_name_optional = 2131755521;

        public static int s_wallet_not_unlocked = 2131755522;

        public static int s_wallet_password = 2131755523;

        public static int s_wallet_restored_unlock_it_with = 2131755524;

        public static int s_wallet_service_not_connected = 2131755525;

        public static int s_wallets_on_this_device = 2131755526;

        public static int s_weak_connection = 2131755527;

        public static int s_welcome_gift = 2131755528;

        public static int s_what_do_i_need_connect = 2131755529;

        public static int s_what_do_i_need_to = 2131755530;

        public static int s_what_is_this_address_for = 2131755531;

        public static int s_within_minutes_of_claiming = 2131755532;

        public static int s_word = 2131755533;

        public static int s_word_2 = 2131755534;

        public static int s_working = 2131755535;

        public static int s_write_the_words_down_by = 2131755536;

        public static int s_write_these_words_on_paper = 2131755537;

        public static int s_wrong_at = 2131755538;

        public static int s_yes = 2131755539;

        public static int s_you_buy = 2131755540;

        public static int s_you_must_pay_usdt = 2131755541;

        public static int s_you_must_send_exactly_the = 2131755542;

        public static int s_you_sell = 2131755543;

        public static int s_your_confirmation_qr = 2131755544;

        public static int s_your_inviter_s_code = 2131755545;

        public static int s_your_referral_code = 2131755546;

        public static int s_your_referral_qr = 2131755547;

        public static int s_your_usdt_wallet_to_receive = 2131755548;

        public static int scan_pin_qr_wss = 2131755549;

        public static int send_pi = 2131755551;

        public static int show_password = 2131755552;

        public static int status_ready = 2131755554;

        public static int unlock = 2131755555;

        public static int use_node = 2131755556;

        public static int use_selected_node = 2131755557;

        public static int wallets_on_device = 2131755558;

        private string() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2131951616;

        public static int file_paths = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
