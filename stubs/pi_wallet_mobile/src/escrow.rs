// Stand-in for the native core's escrow contract client: sell orders of π for USDT on the local
// ledger. Each write is one Escrow extrinsic whose balance changes lock or move the π; the order
// book is rebuilt by replaying those extrinsics, so it is saved with the chain. The contract
// address and whether it was verified are kept per process. USDT amounts use 12 decimals like π.
use crate::export;
use crate::ffi::{lock, Enum, Obj};
use crate::ledger::{fmt_pi, now_ms, parse_pi, Ledger, Tx, UNIT};
use crate::services::is_hex;
use crate::wallet::is_address;
use std::cmp::Reverse;
use std::sync::Mutex;

const LOCK_MS: u64 = 30 * 60_000;
const GRACE_MS: u64 = 10 * 60_000;
static CONTRACT: Mutex<(String, bool)> = Mutex::new((String::new(), false));

struct Order {
    id: u64, contract: String, seller: String, buyer: Option<String>, pi: u128, unit: u128, deposit: String,
    deadline: u64, status: &'static str, claimed: u64, lock_until: u64, proof: Option<String>, reject: u8,
}
impl Order { fn bond(&self) -> u128 { self.pi / 100 } }

/// π × unit price, rounded up to 6 decimals.
fn total(pi: u128, unit: u128) -> Result<u128, String> {
    let micro = UNIT / 1_000_000;
    Ok(pi.checked_mul(unit).ok_or("amount too large")?.div_ceil(UNIT * micro) * micro)
}
fn field<'a>(args: &'a str, key: &str) -> &'a str {
    args.split(", ").find_map(|kv| kv.strip_prefix(key)?.strip_prefix(": ")).unwrap_or("")
}
/// Every order of every contract, by replaying the Escrow extrinsics.
fn orders(chain: &Ledger) -> Vec<Order> {
    let mut v: Vec<Order> = vec![];
    for b in &chain.blocks {
        for x in b.exts.iter().filter(|x| x.pallet == "Escrow") {
            let (a, t) = (x.args.as_str(), b.ts_ms);
            if x.call == "create_order" {
                v.push(Order {
                    id: v.len() as u64 + 1, contract: field(a, "contract").into(), seller: x.signer.clone(), buyer: None,
                    pi: parse_pi(field(a, "pi")).unwrap_or(0), unit: parse_pi(field(a, "price")).unwrap_or(0),
                    deposit: field(a, "deposit").into(), deadline: field(a, "deadline").parse().unwrap_or(0),
                    status: "Open", claimed: 0, lock_until: 0, proof: None, reject: 0,
                });
                continue
            }
            let txid = field(a, "txid");
            let used = v.iter().any(|o| o.proof.as_deref() == Some(txid));
            let Some(o) = field(a, "order").parse::<usize>().ok().and_then(|i| v.get_mut(i.wrapping_sub(1))) else { continue };
            match x.call.as_str() {
                "claim_order" => { o.status = "Claimed"; o.buyer = Some(x.signer.clone()); o.claimed = t; o.lock_until = t + LOCK_MS; o.reject = 0 }
                "submit_proof" if used => o.reject = 2,
                "submit_proof" => { o.status = "Completed"; o.proof = Some(txid.into()); o.reject = 0 }
                "cancel_order" => o.status = "Cancelled",
                "refund_expired" => o.status = "Refunded",
                "release_stale_claim" => { o.status = "Open"; o.buyer = None; o.claimed = 0; o.lock_until = 0; o.reject = 0 }
                _ => {}
            }
        }
    }
    v
}
fn contract() -> Result<String, String> {
    let c = lock(&CONTRACT).0.clone();
    if c.is_empty() { Err("escrow contract not configured".into()) } else { Ok(c) }
}

/// One escrow write of the unlocked wallet on order `id`: `f` checks the order and makes the
/// balance changes; `extra` goes into the extrinsic's arguments.
fn act(w: &Obj, id: u64, call: &str, extra: &str, f: impl FnOnce(&Order, &[Order], &str, &mut Tx) -> Result<(), String>) -> Result<(), String> {
    w.edit(|st| {
        let me = st.me()?.address.clone();
        st.endpoint()?;
        let (c, all) = (contract()?, orders(&st.chain));
        let o = all.iter().find(|o| o.id == id && o.contract == c).ok_or_else(|| format!("order #{id} not found"))?;
        st.chain.submit(&me, "Escrow", call, &format!("contract: {c}, order: {id}{extra}"), |tx| f(o, &all, &me, tx)).map(|_| ())
    })
}
fn must(ok: bool, o: &Order, why: &str) -> Result<(), String> { if ok { Ok(()) } else { Err(format!("order #{} ({}): {why}", o.id, o.status)) } }

export!(func uniffi_pi_wallet_mobile_fn_func_escrow_set_contract(address: String) -> () {
    Ok(*lock(&CONTRACT) = (address.trim().to_string(), false))
});
export!(func uniffi_pi_wallet_mobile_fn_func_escrow_status() -> (String, bool) { Ok(lock(&CONTRACT).clone()) });
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_verify_contract(w) {
    w.lock().endpoint()?;
    let c = contract()?;
    if !is_address(&c) { return Err(format!("{c} is not a valid contract address")) }
    Ok(lock(&CONTRACT).1 = true)
});
export!(func uniffi_pi_wallet_mobile_fn_func_escrow_quote_total_local(pi_amount: String, price_per_pi_usdt: String) -> String {
    Ok(fmt_pi(total(parse_pi(&pi_amount)?, parse_pi(&price_per_pi_usdt)?)?))
});
export!(func uniffi_pi_wallet_mobile_fn_func_escrow_reject_message(code: u8) -> String {
    Ok(match code { 2 => "this transaction id was already used as the proof of another order".into(), c => format!("the proof was rejected (reason {c})") })
});

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_create_order(w, pi_amount: String, price_per_pi_usdt: String, deposit_address: String, deadline_minutes: String) {
    w.edit(|st| {
        let me = st.me()?.address.clone();
        let (c, verified) = lock(&CONTRACT).clone();
        if !verified { return Err("the escrow contract is not verified".into()) }
        st.endpoint()?;
        let (pi, unit) = (parse_pi(&pi_amount)?, parse_pi(&price_per_pi_usdt)?);
        if pi == 0 || unit == 0 { return Err("the π amount and the price must be positive".into()) }
        total(pi, unit)?;
        let dep = deposit_address.trim();
        let tron = dep.starts_with('T') && dep.len() == 34;
        if !tron && !(dep.len() == 42 && dep.starts_with("0x") && is_hex(&dep[2..], 40)) {
            return Err("the deposit address must be a Tron address (T, 34 characters) or an EVM address (0x and 40 hex digits)".into())
        }
        let minutes = deadline_minutes.trim().parse::<u64>().ok().filter(|m| (1..=10080).contains(m)).ok_or("the deadline must be 1 to 10080 minutes")?;
        let args = format!("contract: {c}, pi: {}, price: {}, deposit: {dep}, deadline: {}", fmt_pi(pi), fmt_pi(unit), now_ms() + minutes * 60_000);
        st.chain.submit(&me, "Escrow", "create_order", &args, |tx| {
            tx.reserve(&me, pi)?;
            Ok(tx.event("Escrow", "OrderCreated", format!("{me} sells {} π", fmt_pi(pi))))
        }).map(|_| ())
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_list(w, cursor: Option<u64>, filter: Enum, sort: Enum, mine_only: bool) {
    type Wo = ((u64, String, Option<String>, String, String, String, String, u64, String, u64), (u64, bool, u8, bool, bool, bool, bool));
    let st = w.lock();
    let me = st.me().ok().map(|x| x.address.clone()).unwrap_or_default();
    let c = st.endpoint().and_then(|_| contract());
    let all: Vec<Order> = match &c { Ok(c) => orders(&st.chain).into_iter().filter(|o| &o.contract == c).collect(), Err(_) => vec![] };
    let mine = |o: &Order| !me.is_empty() && (o.seller == me || o.buyer.as_deref() == Some(&me));
    let mut v: Vec<&Order> = all.iter().filter(|o| !mine_only || mine(o)).filter(|o| match filter.0 {
        1 => o.status == "Open", 2 => o.status == "Claimed", 3 => o.status == "Disputed",
        4 => matches!(o.status, "Completed" | "Cancelled" | "Refunded"), _ => true,
    }).collect();
    match sort.0 {
        2 => v.sort_by_key(|o| (o.unit, Reverse(o.id))),
        3 => v.sort_by_key(|o| (Reverse(o.unit), Reverse(o.id))),
        4 => v.sort_by_key(|o| (Reverse(o.pi), Reverse(o.id))),
        _ => v.sort_by_key(|o| Reverse(o.id)),
    }
    let from = cursor.unwrap_or(0) as usize;
    let page: Vec<Wo> = v.iter().skip(from).take(10).map(|o| {
        let t = total(o.pi, o.unit).unwrap_or(0);
        ((o.id, o.seller.clone(), o.buyer.clone(), fmt_pi(o.pi), fmt_pi(t), fmt_pi(o.unit), o.deposit.clone(), o.deadline, o.status.to_string(), o.claimed),
         (o.lock_until, o.proof.is_some(), o.reject, t % (UNIT / 100) != 0, o.seller == me, o.buyer.as_deref() == Some(&me), o.seller == me && o.status == "Open"))
    }).collect();
    let next = (from + 10 < v.len()).then_some(from as u64 + 10);
    Ok((page, next, all.len() as u64, Vec::<u64>::new(), now_ms(), LOCK_MS, true, GRACE_MS, true, c.is_err(), c.err()))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_quote_bond(w, order_id: u64) {
    let st = w.lock();
    st.endpoint()?;
    let c = contract()?;
    let all = orders(&st.chain);
    let o = all.iter().find(|o| o.id == order_id && o.contract == c).ok_or_else(|| format!("order #{order_id} not found"))?;
    Ok(fmt_pi(o.bond()))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_claim_order(w, order_id: u64, sender_address: String) {
    act(w, order_id, "claim_order", &format!(", from: {}", sender_address.trim()), |o, _, me, tx| {
        must(o.seller != me, o, "you cannot claim your own order")?;
        must(o.status == "Open", o, "only an Open order can be claimed")?;
        must(now_ms() < o.deadline, o, "the deadline has passed")?;
        tx.reserve(me, o.bond())?;
        Ok(tx.event("Escrow", "OrderClaimed", format!("order {} by {me}, bond {} π", o.id, fmt_pi(o.bond()))))
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_submit_proof(w, order_id: u64, tx_hash_hex: String) {
    let t = tx_hash_hex.trim();
    let t = t.strip_prefix("0x").unwrap_or(t).to_lowercase();
    if !is_hex(&t, 64) { return Err("the transaction id must be 64 hex digits".into()) }
    act(w, order_id, "submit_proof", &format!(", txid: {t}"), |o, all, me, tx| {
        must(o.buyer.as_deref() == Some(me), o, "only its buyer can submit the proof")?;
        must(o.status == "Claimed", o, "only a Claimed order takes a proof")?;
        if all.iter().any(|x| x.proof.as_deref() == Some(&t)) { return Ok(tx.event("Escrow", "ProofRejected", format!("order {} reason 2", o.id))) }
        tx.repatriate(&o.seller, me, o.pi)?;
        tx.unreserve(me, o.bond())?;
        Ok(tx.event("Escrow", "OrderCompleted", format!("order {}", o.id)))
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_cancel_order(w, order_id: u64) {
    act(w, order_id, "cancel_order", "", |o, _, me, tx| {
        must(o.seller == me, o, "only its seller can cancel it")?;
        must(o.status == "Open", o, "only an Open order can be cancelled")?;
        tx.unreserve(me, o.pi)?;
        Ok(tx.event("Escrow", "OrderCancelled", format!("order {}", o.id)))
    })
});
// The seller gets the π back; a buyer who claimed and never proved payment loses the bond to the seller.
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_refund_expired(w, order_id: u64) {
    act(w, order_id, "refund_expired", "", |o, _, _, tx| {
        must(matches!(o.status, "Open" | "Claimed"), o, "only an Open or Claimed order can be refunded")?;
        must(now_ms() >= o.deadline, o, "the deadline has not passed yet")?;
        tx.unreserve(&o.seller, o.pi)?;
        if let Some(b) = &o.buyer { tx.repatriate(b, &o.seller, o.bond())? }
        Ok(tx.event("Escrow", "OrderRefunded", format!("order {}", o.id)))
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_release_stale_claim(w, order_id: u64) {
    act(w, order_id, "release_stale_claim", "", |o, _, _, tx| {
        must(o.status == "Claimed", o, "only a Claimed order can be reopened")?;
        must(now_ms() >= o.lock_until, o, "the claim is still locked")?;
        tx.repatriate(o.buyer.as_deref().unwrap_or(""), &o.seller, o.bond())?;
        Ok(tx.event("Escrow", "ClaimReleased", format!("order {}", o.id)))
    })
});
