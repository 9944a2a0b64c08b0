// Stand-in for the native core's connection settings: the RPC URL rules, LAN plaintext, pinned
// nodes and WSS domains, device profile, network type, the node list, and `discover`, which probes
// each URL with a real TCP connect (the mesh shim is reachable exactly while a mesh session is ready).
use crate::export;
use crate::ffi::{Enum, Obj};
use crate::state::MESH_SHIM;
use crate::wallet::b58;
use std::net::{TcpStream, ToSocketAddrs};
use std::time::{Duration, Instant};

/// (host, port) of a ws:// or wss:// URL; IPv6 hosts without brackets.
fn host_port(url: &str) -> Option<(String, u16)> {
    let (rest, port) = match url.split_once("://")? { ("ws", r) => (r, 80), ("wss", r) => (r, 443), _ => return None };
    let auth = rest.split(['/', '?', '#']).next()?;
    let (host, p) = match auth.strip_prefix('[') {
        Some(v6) => { let (h, r) = v6.split_once(']')?; (h, r.strip_prefix(':')) }
        None => match auth.rsplit_once(':') { Some((h, p)) => (h, Some(p)), None => (auth, None) },
    };
    if host.is_empty() { return None }
    Some((host.to_string(), p.map_or(Some(port), |p| p.parse().ok())?))
}
fn is_loopback(host: &str) -> bool { host == "localhost" || host == "::1" || host.starts_with("127.") }

fn set_rpc_url(w: &Obj, url: String) -> Result<(), String> {
    let url = url.trim().to_string();
    if !url.starts_with("ws://") && !url.starts_with("wss://") { return Err(format!("the RPC URL must start with ws:// or wss://: {url}")) }
    let (host, _) = host_port(&url).ok_or_else(|| format!("the RPC URL has no valid host: {url}"))?;
    w.edit(|st| {
        if url.starts_with("ws://") && !is_loopback(&host) && st.get("allow_lan") != "1" {
            return Err(format!("plain ws:// to {host} needs LAN plaintext to be allowed"))
        }
        Ok(st.set("rpc_url", url))
    })
}
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_rpc_url(w) -> String { Ok(w.lock().get("rpc_url")) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url(w, url: String) -> () { set_rpc_url(w, url) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url_keeping_cache(w, url: String) -> () { set_rpc_url(w, url) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_clear_rpc_endpoints(w) -> () { w.edit(|st| Ok(st.set("rpc_url", ""))) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_allow_lan_plaintext(w) -> bool { Ok(w.lock().get("allow_lan") == "1") });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_allow_lan_plaintext(w, allow: bool) -> () {
    w.edit(|st| Ok(st.set("allow_lan", if allow { "1" } else { "" })))
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_pin_node(w, url: String, peer_id: String, label: String) -> () {
    w.edit(|st| {
        st.pins.retain(|p| !(p.0 == url && p.1 == peer_id));
        Ok(st.pins.push((url, peer_id, label)))
    })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_nodes(w) -> Vec<(String, String, String)> { Ok(w.lock().pins.clone()) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_pin_wss_domain(w, domain: String, spki_hash_hex: String, label: String) -> () {
    w.edit(|st| {
        let hash = spki_hash_hex.trim().to_lowercase();
        match st.wss.iter_mut().find(|d| d.0 == domain) {
            Some(d) => { if !d.1.contains(&hash) { d.1.push(hash) } d.2 = label }
            None => st.wss.push((domain, vec![hash], label)),
        }
        Ok(())
    })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_unpin_wss_domain(w, domain: String) -> () { w.edit(|st| Ok(st.wss.retain(|d| d.0 != domain))) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_wss_domains(w) -> Vec<(String, Vec<String>, String)> { Ok(w.lock().wss.clone()) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_block_share_api_key(w, api_key: String) -> () { w.edit(|st| Ok(st.set("block_share_api_key", api_key))) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_device_profile(w, device_id: String, country: String) -> () {
    w.edit(|st| { st.set("device_id", device_id); Ok(st.set("country", country)) })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_set_local_ipv6_addresses(w, addrs: Vec<String>) -> () {
    w.edit(|st| Ok(st.set("local_ipv6", addrs.join(","))))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_set_network_type(w, kind: Enum) {
    if !(1..=4).contains(&kind.0) { return Err(format!("unknown network type {}", kind.0)) }
    w.edit(|st| Ok(st.set("network_type", kind.0.to_string())))
});
// Network timeout for the stored network type (Wi-Fi, 4G, 5G, unknown).
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_current_network_timeout_secs(w) {
    Ok(match w.lock().get("network_type").as_str() { "1" => 10u64, "2" => 20, "3" => 15, _ => 30 })
});
// Rebuilds the node list from the endpoints this device knows; its version grows when it changes.
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_update_node_list(w) {
    w.edit(|st| {
        st.endpoint()?;
        let mut list = vec![st.get("rpc_url")];
        list.extend(st.pins.iter().map(|p| p.0.clone()).chain(st.wss.iter().map(|d| format!("wss://{}", d.0))));
        let mut seen = std::collections::HashSet::new();
        list.retain(|u| seen.insert(u.clone()));
        let (list, mut version) = (list.join(" "), st.get("node_list_version").parse::<u32>().unwrap_or(0));
        if list != st.get("node_list") { version += 1; st.set("node_list", list.clone()); st.set("node_list_version", version.to_string()) }
        Ok(format!("node list v{version}: {}", list.split(' ').count()))
    })
});

type Node = (String, String, String, Option<String>, bool, Option<String>);
pub fn peer_id(host: &str, port: u16) -> String { format!("12D3KooW{}", b58(&format!("peer:{host}:{port}"), 44)) }
fn probe(url: &str, pins: &[(String, String, String)], mesh_ready: bool, genesis: &str) -> Node {
    let Some((host, port)) = host_port(url) else { return (url.into(), "-".into(), String::new(), None, false, Some("not a ws:// or wss:// URL".into())) };
    let start = Instant::now();
    let reached = if url == MESH_SHIM { if mesh_ready { Ok(()) } else { Err("mesh session not ready".to_string()) } } else {
        (host.as_str(), port).to_socket_addrs().map_err(|e| e.to_string())
            .and_then(|mut a| a.next().ok_or("no address".to_string()))
            .and_then(|a| TcpStream::connect_timeout(&a, Duration::from_millis(800)).map(drop).map_err(|e| e.to_string()))
    };
    match reached {
        Ok(()) => {
            let peer = peer_id(&host, port);
            let trusted = (url == MESH_SHIM) || pins.iter().any(|p| p.1 == peer);
            (url.into(), start.elapsed().as_millis().to_string(), genesis.into(), Some(peer), trusted, (!trusted).then(|| "not pinned".into()))
        }
        Err(e) => (url.into(), "-".into(), String::new(), None, false, Some(e)),
    }
}
fn discover(w: &Obj, urls: Vec<String>) -> Result<(Vec<Node>, u32, String), String> {
    let (pins, ready, genesis) = { let st = w.lock(); (st.pins.clone(), st.mesh_ready, st.chain.blocks[0].hash.clone()) };
    let mut all: Vec<String> = vec![];
    for u in urls.into_iter().map(|u| u.trim().to_string()).chain(pins.iter().map(|p| p.0.clone())) { if !all.contains(&u) { all.push(u) } }
    let nodes: Vec<Node> = std::thread::scope(|s| {
        let hs: Vec<_> = all.iter().map(|u| s.spawn(|| probe(u, &pins, ready, &genesis))).collect();
        hs.into_iter().map(|h| h.join().unwrap()).collect()
    });
    let reachable = nodes.iter().filter(|n| n.3.is_some()).count();
    let trusted = nodes.iter().filter(|n| n.4).count();
    let summary = format!("{} probed, {reachable} reachable, {trusted} trusted", nodes.len());
    Ok((nodes, 0, summary))
}
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_discover(w, lan_urls: Vec<String>) { discover(w, lan_urls) });
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_discover_gossip(w, seeds: Vec<String>, lan_urls: Vec<String>) {
    discover(w, seeds.into_iter().chain(lan_urls).collect())
});
