// Stand-in for the native core's mesh overlay: hub lookups over plain HTTP (the setting
// PI_WALLET_HUB=host:port in the environment points every hub address at that address), the mesh
// log that MeshLogParser and the balance screen read, observer sessions (the RPC shim
// ws://127.0.0.1:9960 is usable exactly while one is ready), the block bridge, the last
// connection, the device's P2P peer id, observer peer lists and the device language.
use crate::export;
use crate::ffi::{lock, Obj};
use crate::ledger::now_ms;
use crate::state::State;
use crate::wallet::{b58, rand64};
use std::collections::HashMap;
use std::io::{Read, Write};
use std::net::{TcpStream, ToSocketAddrs};
use std::path::PathBuf;
use std::sync::Mutex;
use std::time::{Duration, Instant};

/// The session of a data dir's wallet: the RPC observer and the block bridge (observer, start).
#[derive(Default)]
struct Session { hub: String, observer: String, block: Option<(String, Instant)> }
static SESSIONS: Mutex<Option<HashMap<PathBuf, Session>>> = Mutex::new(None);
fn session<T>(st: &State, f: impl FnOnce(&mut Session) -> T) -> T {
    f(lock(&SESSIONS).get_or_insert_with(HashMap::new).entry(st.file.clone()).or_default())
}
/// The observer of the ready mesh session, or "".
pub fn observer(st: &State) -> String { if st.mesh_ready { session(st, |s| s.observer.clone()) } else { String::new() } }

fn log(st: &mut State, line: String) {
    let t = now_ms() / 1000 % 86400;
    st.mesh_log.push(format!("{:02}:{:02}:{:02} {line}", t / 3600, t / 60 % 60, t % 60));
    let extra = st.mesh_log.len().saturating_sub(200);
    st.mesh_log.drain(..extra);
}

/// GET `path` from `addr` (host:port) over HTTP/1.0 → (status, body).
fn http_get(addr: &str, path: &str, api_key: &str) -> Result<(u16, String), String> {
    let sa = addr.to_socket_addrs().ok().and_then(|mut a| a.next()).ok_or_else(|| format!("cannot resolve {addr}"))?;
    let io = |e: std::io::Error| format!("{addr}: {e}");
    let mut s = TcpStream::connect_timeout(&sa, Duration::from_secs(3)).map_err(io)?;
    s.set_read_timeout(Some(Duration::from_secs(5))).map_err(io)?;
    let key = if api_key.is_empty() { String::new() } else { format!("X-Api-Key: {api_key}\r\n") };
    write!(s, "GET {path} HTTP/1.0\r\nHost: {addr}\r\n{key}Connection: close\r\n\r\n").map_err(io)?;
    let mut resp = String::new();
    s.read_to_string(&mut resp).map_err(io)?;
    let (head, body) = resp.split_once("\r\n\r\n").unwrap_or((&resp, ""));
    let code = head.split_whitespace().nth(1).and_then(|c| c.parse().ok()).ok_or_else(|| format!("{addr} sent no HTTP answer"))?;
    Ok((code, body.to_string()))
}
/// The overlay addresses the hub lists.
fn observers(hub: &str) -> Result<Vec<String>, String> {
    let addr = std::env::var("PI_WALLET_HUB").ok().filter(|v| !v.is_empty()).unwrap_or_else(|| hub.trim().to_string());
    match http_get(&addr, "/hub/observers", "")? {
        (200, body) => Ok(body.lines().map(str::trim).filter(|l| !l.is_empty()).map(String::from).collect()),
        (code, _) => Err(format!("hub {hub} answered HTTP {code}")),
    }
}
fn listed(hub: &str, observer: &str) -> Result<(), String> {
    if observers(hub)?.iter().any(|o| o == observer) { Ok(()) } else { Err(format!("hub {hub} does not list Observer {observer}")) }
}

/// Opens the mesh session to `observer` through the first of `hubs` that lists it (an already
/// ready session to it is kept unless `force`); a failed dial leaves no session.
fn connect(w: &Obj, hubs: &[String], observer: &str, force: bool, how: &str) -> Result<(), String> {
    let observer = observer.trim();
    if !force && !observer.is_empty() && observer == self::observer(&w.lock()) { return Ok(()) }
    let mut errs = vec![];
    for hub in hubs {
        if let Err(e) = listed(hub, observer) { errs.push(e); continue }
        let mut st = w.lock();
        st.mesh_ready = true;
        session(&st, |s| { s.hub = hub.clone(); s.observer = observer.into() });
        log(&mut st, format!("{how}: mesh session ready with Observer [{observer}] via hub {hub}"));
        return Ok(())
    }
    let e = if hubs.is_empty() { "no hub address given".to_string() } else { errs.join("; ") };
    let mut st = w.lock();
    st.mesh_ready = false;
    log(&mut st, format!("{how}: no session with Observer [{observer}]: {e}"));
    Err(e)
}

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_auto(w, hub_addr: String) {
    let r = observers(&hub_addr);
    let mut st = w.lock();
    let (line, r) = match r {
        Ok(list) if list.len() == 1 => (format!("hub {hub_addr} lists one machine (auto-discovered the only Observer on the hub: [{}])", list[0]), Ok(())),
        Ok(list) if list.len() > 1 => {
            let quoted = list.iter().map(|a| format!("\"{a}\"")).collect::<Vec<_>>().join(", ");
            (format!("{} Observers when the hub has several machines: {quoted} — NOT auto-selecting, to avoid connecting to a stranger's machine", list.len()), Ok(()))
        }
        Ok(_) => (format!("hub {hub_addr} lists no Observer — nothing to connect to"), Err(format!("hub {hub_addr} lists no Observer"))),
        Err(e) => (format!("hub {hub_addr} unreachable ({e}) — no Observer discovered"), Err(e)),
    };
    log(&mut st, line);
    r
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge(w, hub_addr: String, observer_mesh_address: String) {
    connect(w, &[hub_addr], &observer_mesh_address, false, "start")
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_inner(w, hub_addrs: Vec<String>, observer_mesh_address: String, force: bool) {
    connect(w, &hub_addrs, &observer_mesh_address, force, "start")
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_force_reconnect_mesh_bridge(w, hub_addr: String, observer_mesh_address: String) {
    connect(w, &[hub_addr], &observer_mesh_address, true, "force reconnect")
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_dial(w, hub_addr: String, peer_mesh_addr: String) {
    connect(w, &[hub_addr], &peer_mesh_addr, true, "p2p dial")
});
// A test dial only checks that the hub lists the observer; the current session stays as it is.
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_test(w, hub_addr: String, observer_mesh_address: String) {
    let (t, r) = (Instant::now(), listed(&hub_addr, observer_mesh_address.trim()));
    let res = r.as_ref().map_or_else(|e| format!("failed: {e}"), |_| format!("ok in {} ms", t.elapsed().as_millis()));
    log(&mut w.lock(), format!("test dial to Observer [{}] via hub {hub_addr}: {res}", observer_mesh_address.trim()));
    r
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_stop_mesh_bridge(w) -> () {
    let mut st = w.lock();
    st.mesh_ready = false;
    session(&st, |s| *s = Session::default());
    Ok(log(&mut st, "mesh bridge stopped".into()))
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_is_mesh_session_ready(w) -> bool { Ok(w.lock().mesh_ready) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_mesh_debug_log(w) -> Vec<String> { Ok(w.lock().mesh_log.clone()) });

export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_commit_last_connection(w, hub_addr: String, observer_mesh_address: String) -> () {
    w.edit(|st| { st.set("last_hub", hub_addr); Ok(st.set("last_observer", observer_mesh_address.trim())) })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_forget_last_connection(w) -> () {
    w.edit(|st| { st.kv.remove("last_hub"); st.kv.remove("last_observer"); Ok(()) })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_auto_reconnect_last_session(w) {
    let (hub, observer) = { let st = w.lock(); (st.get("last_hub"), st.get("last_observer")) };
    if observer.is_empty() { return Ok(false) }
    connect(w, &[hub], &observer, true, "restore last session").map(|_| true)
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_notify_network_or_foreground_changed(w, reason: String) -> () {
    let (hub, observer) = {
        let mut st = w.lock();
        log(&mut st, format!("network or foreground changed ({reason})"));
        session(&st, |s| (s.hub.clone(), s.observer.clone()))
    };
    if !observer.is_empty() { let _ = connect(w, &[hub], &observer, true, "redial"); }
    Ok(())
});

export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_peer_id(w) -> String {
    w.edit(|st| {
        if st.get("device_key").is_empty() { st.set("device_key", format!("{:016x}{:016x}", rand64(), rand64())) }
        Ok(format!("12D3KooW{}", b58(&format!("p2p:{}", st.get("device_key")), 44)))
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_start_block_bridge(w, hub_addr: String, observer_block_mesh_address: String) {
    let observer = observer_block_mesh_address.trim();
    let r = listed(&hub_addr, observer);
    let mut st = w.lock();
    match &r {
        Ok(()) => { session(&st, |s| s.block = Some((observer.into(), Instant::now()))); log(&mut st, format!("block bridge ready with Observer [{observer}] via hub {hub_addr}")) }
        Err(e) => log(&mut st, format!("block bridge to Observer [{observer}] failed: {e}")),
    }
    r
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_block_share_tip(w) {
    let st = w.lock();
    let up = session(&st, |s| s.block.as_ref().map(|b| b.1.elapsed().as_secs())).ok_or("block bridge not started")?;
    let tip = st.chain.tip();
    Ok((tip.number, tip.hash.clone(), format!("pi-wallet-standin/{}", env!("CARGO_PKG_VERSION")), up))
});

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_fetch_observer_peers(_w, host: String, port: u16, _spki_hash_hex: String, api_key: String) {
    let addr = if host.contains(':') { format!("[{host}]:{port}") } else { format!("{host}:{port}") };
    match http_get(&addr, "/observer/peers", &api_key)? {
        (200, body) => Ok(body.lines().map(str::trim).filter(|l| !l.is_empty()).map(String::from).collect::<Vec<_>>()),
        (code, body) => Err(format!("observer {addr} answered HTTP {code}: {}", body.trim())),
    }
});

export!(func uniffi_pi_wallet_mobile_fn_func_set_device_language(tags: String) -> String {
    Ok(tags.split(',').next().unwrap_or("").trim().split(['-', '_']).next().unwrap_or("").to_lowercase())
});
