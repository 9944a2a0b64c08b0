// Stand-in for the native core's block explorer calls, answered from the local ledger: latest
// blocks, block detail, account detail, search and transfer-history sync.
use crate::export;
use crate::ledger::{extrinsics_root, fmt_pi, Block};
use crate::wallet::is_address;

type Ext = (u32, bool, String, String, String, bool, bool);
type Ev = (Option<u32>, String, String, String);
fn detail(b: &Block) -> (u64, String, String, String, String, Vec<Ext>, Vec<Ev>, bool) {
    let exts = b.exts.iter().enumerate().map(|(i, x)| (i as u32, true, x.pallet.clone(), x.call.clone(), x.args.clone(), true, true)).collect();
    let evs = b.events.iter().map(|e| (e.ext, e.pallet.clone(), e.variant.clone(), e.data.clone())).collect();
    (b.number, b.hash.clone(), b.parent.clone(), b.state_root.clone(), extrinsics_root(b), exts, evs, false)
}

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_latest_blocks(w, count: u32) {
    let st = w.lock();
    st.endpoint()?;
    Ok(st.chain.blocks.iter().rev().take(count as usize).map(|b| (b.number, b.hash.clone(), b.parent.clone(), b.exts.len() as u32)).collect::<Vec<_>>())
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_block_detail(w, query: String) {
    let st = w.lock();
    st.endpoint()?;
    st.chain.find(&query).map(detail).ok_or_else(|| format!("block not found: {query}"))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_account_detail(w, address: String) {
    let st = w.lock();
    st.endpoint()?;
    if !is_address(&address) { return Err(format!("invalid address: {address}")) }
    let a = st.chain.account(&address);
    Ok((address, fmt_pi(a.free), fmt_pi(a.reserved), a.nonce, false, None::<String>))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_search(w, query: String) {
    let st = w.lock();
    st.endpoint()?;
    let q = query.trim();
    match st.chain.find(q) {
        Some(b) => Ok(("block".to_string(), b.number.to_string())),
        None if is_address(q) => Ok(("account".to_string(), q.to_string())),
        None => Err(format!("no block or account matches {q}")),
    }
});
// Transfers touching `address` in blocks (since, since + max]: direction "in" or "out".
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_sync_history(w, address: String, since_block: u64, max_blocks_this_call: u32) {
    let st = w.lock();
    st.endpoint()?;
    let upto = since_block.saturating_add(max_blocks_this_call as u64).min(st.chain.tip().number);
    let records = st.chain.transfers().filter(|t| t.0.number > since_block && t.0.number <= upto && (t.2 == address || t.3 == address))
        .map(|(b, i, from, to, units)| {
            let (dir, other) = if to == address { ("in", from) } else { ("out", to) };
            (b.number, b.hash.clone(), i, dir.to_string(), other.to_string(), fmt_pi(units))
        }).collect::<Vec<_>>();
    Ok((records, upto.max(since_block)))
});
