// Stand-in for the observer services the native core calls: the welcome gift (faucet; one 1 π
// gift per device, paid from the genesis faucet account on the local ledger, where the gift's
// extrinsic is also its record) and the referral programme (codes issued and registrations kept
// as "ref_code:CODE" / "ref_reg:DEVICE" settings of the data dir). "This device" is the device id
// given to set_device_profile.
use crate::export;
use crate::ffi::Obj;
use crate::ledger::{faucet, fmt_pi, now_ms, UNIT};
use crate::state::State;
use crate::wallet::{hex, is_address, sha256};

const BONUS: u128 = UNIT;

pub fn is_hex(s: &str, n: usize) -> bool { s.len() == n && s.bytes().all(|c| c.is_ascii_hexdigit()) }

/// (tx ref "block-index", recipient) of the gift paid to `device`.
fn gift(st: &State, device: &str) -> Option<(String, String)> {
    st.chain.blocks.iter().find_map(|b| b.exts.iter().enumerate().find_map(|(i, x)| {
        let mut a = x.args.split(' ');
        (x.pallet == "Faucet" && a.next() == Some(device)).then(|| (format!("{}-{i}", b.number), a.next().unwrap_or("").to_string()))
    }))
}
type Faucet = (bool, String, String, String);
fn refused(status: &str, tx_ref: String, msg: String) -> Faucet { (false, status.into(), tx_ref, msg) }

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_status(w, device_id: String) {
    let st = w.lock();
    st.endpoint()?;
    let d = device_id.trim();
    if !is_hex(d, 64) { return Ok(refused("invalid", String::new(), "the device id must be 64 hex digits".into())) }
    Ok(match gift(&st, d) {
        Some((r, to)) => (true, "paid".to_string(), r, format!("1 π was sent to {to}")),
        None => (true, "none".into(), String::new(), "This device has not claimed its gift yet.".into()),
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_claim(w, device_id: String, recipient: String, app_version: String) {
    w.edit(|st| {
        st.endpoint()?;
        let (d, to) = (device_id.trim(), recipient.trim());
        if !is_hex(d, 64) { return Ok(refused("invalid", String::new(), "the device id must be 64 hex digits".into())) }
        if let Some((r, to)) = gift(st, d) { return Ok(refused("paid", r, format!("This device already received its gift (sent to {to})."))) }
        if !is_address(to) { return Ok(refused("invalid", String::new(), format!("invalid recipient address: {to}"))) }
        let f = faucet();
        let n = st.chain.submit(&f, "Faucet", "gift", &format!("{d} {to} {app_version}"), |tx| tx.transfer(&f, to, UNIT))?;
        Ok((true, "paid".to_string(), format!("{n}-0"), format!("1 π sent to {to}")))
    })
});

/// The referral code of a device: XXXX-XXXX-X.
fn code_of(device: &str) -> String {
    const A: &[u8] = b"ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    let c: String = sha256(format!("referral:{device}").as_bytes())[..9].iter().map(|b| A[*b as usize % 32] as char).collect();
    format!("{}-{}-{}", &c[..4], &c[4..8], &c[8..])
}
type Reply = (bool, String, String, String, String, u64, String, u32, String, String);
/// A referral reply with `device`'s code and its invitees; rewards stay pending (never paid out).
fn reply(st: &State, device: &str, r: Result<String, String>) -> Reply {
    let code = if is_hex(device, 64) { code_of(device) } else { String::new() };
    let regs: Vec<&String> = st.kv.iter().filter(|(k, v)| k.starts_with("ref_reg:") && !code.is_empty() && v.starts_with(&code)).map(|(_, v)| v).collect();
    let pending = regs.iter().filter(|v| v.contains("|pending:")).count() as u128 * BONUS;
    let (ok, status, msg) = match r { Ok(m) => (true, "running", m), Err(m) => (false, "refused", m) };
    // The app names the observer by the wallet receiving the registrations (a QR's `obs`).
    let obs = crate::mesh::observer(st);
    let obs = if obs.is_empty() { obs } else { crate::wallet::address(&format!("observer {obs}")) };
    (ok, status.into(), msg, code, obs, 0, BONUS.to_string(), regs.len() as u32, "0".into(), pending.to_string())
}
/// Records `device` as invited with `code`.
fn register(st: &mut State, device: &str, code: &str, invitee: &str) -> Result<String, String> {
    let inviter = st.get(&format!("ref_code:{code}"));
    if inviter.is_empty() { return Err(format!("unknown referral code {code}")) }
    if inviter == device { return Err("you cannot use your own referral code".into()) }
    if !is_hex(device, 64) { return Err("the device id must be 64 hex digits".into()) }
    if !st.get(&format!("ref_reg:{device}")).is_empty() { return Err("this device has already entered a referral code".into()) }
    st.set(&format!("ref_reg:{device}"), format!("{code}|{invitee}|registered"));
    Ok(format!("Referral code {code} recorded."))
}

export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_get_code(w, device_id: String) {
    w.edit(|st| {
        st.endpoint()?;
        let d = device_id.trim();
        if !is_hex(d, 64) { return Ok(reply(st, d, Err("the device id must be 64 hex digits".into()))) }
        st.set(&format!("ref_code:{}", code_of(d)), d);
        Ok(reply(st, d, Ok(String::new())))
    })
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_register(w, device_id: String, code: String) {
    w.edit(|st| {
        st.endpoint()?;
        let invitee = st.me().map(|x| x.address.clone()).unwrap_or_default();
        let r = register(st, device_id.trim(), &code.trim().to_uppercase(), &invitee);
        let mine = st.get("device_id");
        Ok(reply(st, &mine, r))
    })
});
fn figures(w: &Obj) -> Result<Reply, String> {
    let st = w.lock();
    st.endpoint()?;
    Ok(reply(&st, &st.get("device_id"), Ok(String::new())))
}
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_info(w) { figures(w) });
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_stats(w) { figures(w) });
// The unlocked wallet's latest incoming transfer makes this device's inviter's reward pending.
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_qualify_latest(w) {
    w.edit(|st| {
        st.endpoint()?;
        let me = st.me()?.address.clone();
        let (device, key) = (st.get("device_id"), format!("ref_reg:{}", st.get("device_id")));
        let reg = st.get(&key);
        let latest = st.chain.transfers().filter(|t| t.3 == me).last().map(|t| (t.0.number, t.1.unwrap_or(0), t.4));
        let code = reg.split('|').next().unwrap_or("").to_string();
        let r = if reg.is_empty() { Err("this device has not entered an inviter's code".to_string()) }
            else if !reg.ends_with("|registered") { Err("this device's deposit was already reported".into()) }
            else if let Some((b, i, units)) = latest {
                st.set(&key, format!("{code}|{me}|pending:{b}-{i}"));
                Ok(format!("Deposit of {} π in block {b} reported; your inviter's reward is pending.", fmt_pi(units)))
            } else { Err(format!("no incoming transfer to {me} yet")) };
        Ok(reply(st, &device, r))
    })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_referral_sign_registration(w, observer: String, device_id: String, code: String, expires_at: u64) -> String {
    let secret = w.lock().me()?.secret.clone();
    let a = sha256(format!("{secret}:{observer}|{device_id}|{code}|{expires_at}").as_bytes());
    Ok(hex(&a) + &hex(&sha256(&[&a[..], secret.as_bytes()].concat())))
});
// Run by the inviter's device on the invitee's confirmation.
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_referral_relay_register(w, invitee: String, device_id: String, code: String, signature_hex: String, expires_at: u64) {
    w.edit(|st| {
        st.endpoint()?;
        let (mine, code, device) = (st.get("device_id"), code.trim().to_uppercase(), device_id.trim());
        let r = if expires_at < now_ms() / 1000 { Err("the confirmation has expired".to_string()) }
            else if !is_address(invitee.trim()) || !is_hex(device, 64) || !is_hex(signature_hex.trim(), 128) { Err("malformed confirmation".into()) }
            else if !is_hex(&mine, 64) || code != code_of(&mine) { Err(format!("{code} is not this device's referral code")) }
            else { st.set(&format!("ref_code:{code}"), mine.as_str()); register(st, device, &code, invitee.trim()) };
        Ok(reply(st, &mine, r))
    })
});
