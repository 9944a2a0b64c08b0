/*
 * Main wallet screen that starts and binds a foreground MeshService and builds its UI only once
 * the bound service hands over an unlocked wallet. onCreate inflates the views and asks for the
 * binding, then onServiceConnected stores the wallet and calls onWalletReady, which attaches every
 * listener, so any code reading `wallet` earlier would throw on the lateinit. Activity-result
 * launchers handle wallet import, camera permission and QR scans, and scanned text is either
 * written into a waiting address field or passed through the pin parsers in a fixed order. run and
 * runDialog move blocking work onto the IO dispatcher and report the outcome with its elapsed time
 * in the log or in a dialog. A process-wide lifecycle observer locks the wallet when the app is
 * backgrounded, and onDestroy removes that observer and unbinds.
 */
package com.telviza.wallet

import android.os.Bundle
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.ScanContract
import com.telviza.wallet.main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.pi_wallet_mobile.FoundNode
import uniffi.pi_wallet_mobile.PiWallet
import uniffi.pi_wallet_mobile.WalletSummary

/**
 * Main screen of the wallet. Binds to [MeshService] for the wallet instance and
 * wires up the wallet, node connection, QR pinning and menu actions.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Created in onCreate right after setContentView, and log writes into it, so log must not run
     * before onCreate.
     */
    internal lateinit var views: MainViews
    internal lateinit var scanner: LanScanner

    // Unlocked wallet (via MeshService) — available after bindService callback.
    internal lateinit var wallet: PiWallet
    internal var meshSvc: MeshService? = null
    internal var serviceBound = false

    /**
     * Treats the binder as MeshService.LocalBinder and sets wallet before serviceBound and
     * onWalletReady, so the setup code can already read it.
     */
    private val serviceConnection = object : android.content.ServiceConnection {
        override fun onServiceConnected(name: android.content.ComponentName?, binder: android.os.IBinder?) {
            val svc = (binder as MeshService.LocalBinder).getService()
            wallet = svc.wallet
            meshSvc = svc
            serviceBound = true
            onWalletReady()
        }
        override fun onServiceDisconnected(name: android.content.ComponentName?) {
            // Only the flag is cleared; wallet and meshSvc keep their last values, and onResume
            // relies on serviceBound to skip the observer picker.
            serviceBound = false
        }
    }

    /**
     * While this is empty, onPrepareOptionsMenu hides every menu item except create and import.
     */
    internal var wallets: List<WalletSummary> = emptyList()
    internal var found: List<FoundNode> = emptyList()
    internal var currentAddress: String? = null

    /**
     * Only RESULT_OK reloads the list, so a cancelled import leaves the wallets unchanged.
     */
    internal val importLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            refreshWallets()
            log(Strs.s(R.string.s_wallet_restored_unlock_it_with))
        }
    }

    // Address field waiting for a scanned QR value; null when scanning for pins.
    internal var pendingAddressScanTarget: EditText? = null

    /**
     * Null contents means the scan was cancelled. A waiting address field takes the trimmed text,
     * and any other text is tried against WSS, LAN, referral-confirm and mesh parsers in that
     * order. The first parser that returns a result wins, so text accepted by two parsers goes to
     * the earlier one. A mesh pin that carries a refCode opens the join dialog instead of the pin
     * confirmation.
     */
    internal val qrScanLauncher = registerForActivityResult(ScanContract()) { result ->
        val content = result.contents
        if (content == null) {
            // Clearing the target here keeps the next scan from being treated as an address fill
            // after a cancelled one.
            pendingAddressScanTarget = null
            return@registerForActivityResult
        }
        val target = pendingAddressScanTarget
        if (target != null) {
            target.setText(content.trim())
            pendingAddressScanTarget = null
            return@registerForActivityResult
        }
        val wssPin = QrPinScanner.parse(content)
        if (wssPin != null) {
            showWssPinConfirmDialog(wssPin)
            return@registerForActivityResult
        }
        val lanPin = QrPinScanner.parseLan(content)
        if (lanPin != null) {
            showLanPinConfirmDialog(lanPin)
            return@registerForActivityResult
        }
        val refConfirm = QrPinScanner.parseRefConfirm(content)
        if (refConfirm != null) {
            showReferralRelayDialog(refConfirm)
            return@registerForActivityResult
        }
        val meshPin = QrPinScanner.parseMesh(content)
        if (meshPin != null) {
            if (meshPin.refCode != null) {
                showReferralJoinDialog(meshPin)
            } else {
                showMeshPinConfirmDialog(meshPin)
            }
            return@registerForActivityResult
        }
        log(Strs.s(R.string.s_the_qr_code_is_not))
    }

    /**
     * A denied permission is only logged, and the scan is not retried.
     */
    internal val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            launchQrScan()
        } else {
            log(Strs.s(R.string.s_camera_permission_is_required_to))
        }
    }

    // Lock the wallet whenever the whole app goes to the background.
    private val appBackgroundObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            // The observer sits on the whole process, so it fires on background and not on
            // switches between activities. runCatching absorbs both a lock failure and an ON_STOP
            // that arrives before the lateinit wallet is set.
            runCatching { wallet.lock() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Block screenshots / screen recording of this screen.
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_SECURE,
            android.view.WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_main)
        views = MainViews(this)
        setSupportActionBar(views.toolbar)
        scanner = LanScanner(this)

        // Start the background MeshService and bind to it.
        val svcIntent = android.content.Intent(this, MeshService::class.java)
        // From Android O a started service is launched with startForegroundService, which obliges
        // the service to promote itself to the foreground soon after starting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(svcIntent)
        } else {
            startService(svcIntent)
        }
        // Binding is asynchronous, so wallet is not available when onCreate returns; everything
        // depending on it waits for onWalletReady.
        bindService(svcIntent, serviceConnection, BIND_AUTO_CREATE)

        // Lock the wallet when the user backgrounds the app.
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.addObserver(appBackgroundObserver)
    }

    /** Called once the MeshService has bound and `wallet` is ready. */
    private fun onWalletReady() {
        // The RPC field and plaintext checkbox are filled from the wallet before the listeners
        // that save changes are attached.
        registerDeviceProfile()
        autoStartBlockBridge()
        // Read RPC URL from the service wallet.
        views.rpc.setText(wallet.rpcUrl())
        applyFeatureVisibility()
        // Opt-in for LAN plaintext REST.
        views.allowLanPlaintext.isChecked = wallet.allowLanPlaintext()
        // The listener is attached after isChecked is set, so the initial assignment does not
        // write the same value back to the wallet.
        views.allowLanPlaintext.setOnCheckedChangeListener { _, isChecked ->
            try { wallet.setAllowLanPlaintext(isChecked) }
            catch (e: Exception) { log(Strs.f(R.string.s_could_not_save_settings, e.message)) }
        }
        PasswordVisibility.bind(views.showPassword, views.password)
        setupBiometricCheckbox()
        refreshWallets()
        startLockedBalanceWatcher()

        views.btnCreate.setOnClickListener { askPasswordThenCreateWallet() }
        views.btnGift.setOnClickListener { showFaucetClaimDialog() }
        views.btnImport.setOnClickListener { importLauncher.launch(android.content.Intent(this, ImportActivity::class.java)) }
        views.btnUnlock.setOnClickListener { unlock() }
        views.btnBalance.setOnClickListener { balance() }
        refreshLocalIpv6()
        views.btnExplorer.setOnClickListener {
            startActivity(android.content.Intent(this, ExplorerActivity::class.java))
        }
        views.btnBlockTip.setOnClickListener { readBlockTipViaMesh() }
        views.btnSend.setOnClickListener { showSendDialog() }
        views.btnReceive.setOnClickListener { showReceiveDialog() }
        observeSendState()
        views.btnScan.setOnClickListener { scanLan() }
        views.btnUse.setOnClickListener { useSelectedNode() }
        views.btnPin.setOnClickListener { pinSelectedNode() }
        views.btnScanQr.setOnClickListener { checkCameraPermissionAndScan() }
        // Long-press the QR button to manage the pinned WSS domains.
        views.btnScanQr.setOnLongClickListener { showPinnedWssDomainsDialog(); true }

        // Reconnect to the configured node when possible.
        autoReconnectIfPossible()

        // Scan the LAN immediately so a live node appears without a manual tap.
        autoScanLan()

        // Offer to create a wallet when none exists yet.
        offerCreateWalletIfNone()
    }

    // Guard so the create-wallet offer is only shown once.
    internal var createWalletOffered = false

    // Guard for the auto-show observer picker so it only fires once.
    private var observerPickerShown = false

    override fun onResume() {
        super.onResume()
        // The first resume normally comes before the binding, so nothing is scheduled. Later
        // resumes post a check 4000 ms ahead that re-tests every condition, because the activity
        // may finish or the choice may be made in the meantime. Several resumes can post several
        // checks, and the flag lets only one of them show the picker.
        if (!observerPickerShown && serviceBound) {
            window.decorView.postDelayed({
                if (!isFinishing && !observerPickerShown && serviceBound
                    && isWaitingForObserverChoice()
                ) {
                    observerPickerShown = true
                    showObserverPickerDialog()
                }
            }, 4000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The process lifecycle outlives this activity, so the observer must be removed or it
        // would keep locking through a destroyed activity's wallet.
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.removeObserver(appBackgroundObserver)
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    internal fun log(message: String) { views.out.text = "$message\n\n${views.out.text}" }

    /** Run a blocking call on a background thread, log when done. */
    internal fun run(name: String, block: suspend () -> String) {
        // Buttons are disabled before launch. An exception becomes an error line, so
        // setBusy(false) is still reached. For example, a block named "balance" that returns "ok"
        // after 120 ms logs "[balance, 120ms] ok".
        setBusy(true)
        val t0 = System.currentTimeMillis()
        lifecycleScope.launch {
            val msg: String = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                Strs.f(R.string.s_error_2, name, e.message)
            }
            val ms = System.currentTimeMillis() - t0
            log("[$name, ${ms}ms] $msg")
            setBusy(false)
        }
    }

    /** Appends the message to the log and shows it in a dialog unless the
     *  activity is finishing or destroyed. */
    internal fun notifyUser(title: String, msg: String) {
        log(msg)
        // Without this guard, showing a dialog on a finishing activity would fail, so the message
        // only reaches the log.
        if (isFinishing || isDestroyed) return
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(Strs.s(R.string.s_close), null)
            .show()
    }

    /** Same as run() but surfaces the result as a modal dialog via notifyUser(). */
    internal fun runDialog(name: String, block: suspend () -> String) {
        // Unlike run, this shows a toast first and clears busy before the dialog. The title
        // capitalises the first character, so "balance" becomes "Balance".
        setBusy(true)
        android.widget.Toast.makeText(this, Strs.f(R.string.s_working, name), android.widget.Toast.LENGTH_SHORT).show()
        val t0 = System.currentTimeMillis()
        lifecycleScope.launch {
            val msg: String = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                Strs.f(R.string.s_error_2, name, e.message)
            }
            val ms = System.currentTimeMillis() - t0
            setBusy(false)
            val title = name.replaceFirstChar { it.uppercase() }
            notifyUser(title, "$msg\n\n(${ms}ms)")
        }
    }

    /**
     * Only create, unlock and balance are toggled; other buttons stay enabled during work.
     */
    internal fun setBusy(busy: Boolean) {
        views.btnCreate.isEnabled = !busy
        views.btnUnlock.isEnabled = !busy
        views.btnBalance.isEnabled = !busy
    }

    // ── Biometric lock ───────────────────────────────────────────────────────

    internal val biometricPrefs by lazy {
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        getSharedPreferences("pi_node_security", MODE_PRIVATE)
    }

    // ── Action menu ──────────────────────────────────────────────────────────

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * Several items reuse the buttons through performClick, so they share the button listeners.
     * Before onWalletReady those listeners do not exist and the click does nothing.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean = when (item.itemId) {
        R.id.menu_create_wallet  -> { askPasswordThenCreateWallet(); true }
        R.id.menu_import_wallet  -> { views.btnImport.performClick(); true }
        R.id.menu_scan_qr        -> { views.btnScanQr.performClick(); true }
        R.id.menu_explorer       -> { views.btnExplorer.performClick(); true }
        R.id.menu_block_tip      -> { views.btnBlockTip.performClick(); true }
        R.id.menu_balance        -> { views.btnBalance.performClick(); true }
        R.id.menu_mesh_log       -> { showMeshDebugLog(); true }
        R.id.menu_faucet         -> { showFaucetClaimDialog(); true }
        R.id.menu_referral       -> { showReferralDialog(); true }
        R.id.menu_pick_observer  -> { showObserverPickerDialog(); true }
        R.id.menu_about          -> { showAboutDialog(); true }
        R.id.menu_escrow         -> {
            startActivity(android.content.Intent(this, EscrowActivity::class.java)); true
        }
        R.id.menu_settings       -> { showFeatureSettingsDialog(); true }
        else                     -> super.onOptionsItemSelected(item)
    }

    /** Update feature-gated items whenever the options menu is opened. */
    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {
        // The toggles are read each time the menu is prepared, so a change in settings shows up
        // the next time the menu opens.
        menu.findItem(R.id.menu_explorer)?.isVisible  = FeatureToggles.isExplorerEnabled(this)
        menu.findItem(R.id.menu_block_tip)?.isVisible = FeatureToggles.isMeshBlockEnabled(this)
        menu.findItem(R.id.menu_escrow)?.isVisible    = FeatureToggles.isEscrowEnabled(this)
        menu.findItem(R.id.menu_referral)?.isVisible  = FeatureToggles.isReferralEnabled(this)
        // Hide wallet-specific actions when no wallets have been created yet.
        if (wallets.isEmpty()) {
            // Every item is visited, including the four just made visible, so with no wallets only
            // create and import remain.
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId != R.id.menu_create_wallet && item.itemId != R.id.menu_import_wallet)
                    item.isVisible = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        /**
         * A loopback WebSocket address, so it can only be reached from this device.
         */
        const val MESH_RPC_URL = "ws://127.0.0.1:9960"
    }
}
