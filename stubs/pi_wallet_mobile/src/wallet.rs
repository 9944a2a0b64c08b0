// Stand-in for the native core's key store and account calls: 12-word phrases from the word list
// in words.txt, addresses derived from the phrase, salted password hashes, unlock/lock, balance and
// send on the local ledger. Also the hashing and randomness helpers the other modules use.
use crate::export;
use crate::ledger::{fmt_pi, parse_pi};
use crate::state::{State, WalletRec};

const B58: &[u8] = b"123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
const K: [u32; 64] = [
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2,
];

pub fn sha256(data: &[u8]) -> [u8; 32] {
    let mut h: [u32; 8] = [0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19];
    let mut m = data.to_vec();
    m.push(0x80);
    while m.len() % 64 != 56 { m.push(0) }
    m.extend_from_slice(&(data.len() as u64 * 8).to_be_bytes());
    for c in m.chunks(64) {
        let mut w = [0u32; 64];
        for i in 0..64 {
            w[i] = if i < 16 { u32::from_be_bytes(c[4 * i..4 * i + 4].try_into().unwrap()) } else {
                let (a, b) = (w[i - 15], w[i - 2]);
                w[i - 16].wrapping_add(a.rotate_right(7) ^ a.rotate_right(18) ^ (a >> 3)).wrapping_add(w[i - 7])
                    .wrapping_add(b.rotate_right(17) ^ b.rotate_right(19) ^ (b >> 10))
            };
        }
        let mut v = h;
        for i in 0..64 {
            let e = v[4];
            let t1 = v[7].wrapping_add(e.rotate_right(6) ^ e.rotate_right(11) ^ e.rotate_right(25))
                .wrapping_add((e & v[5]) ^ (!e & v[6])).wrapping_add(K[i]).wrapping_add(w[i]);
            let a = v[0];
            let t2 = (a.rotate_right(2) ^ a.rotate_right(13) ^ a.rotate_right(22)).wrapping_add((a & v[1]) ^ (a & v[2]) ^ (v[1] & v[2]));
            v = [t1.wrapping_add(t2), a, v[1], v[2], v[3].wrapping_add(t1), e, v[5], v[6]];
        }
        for i in 0..8 { h[i] = h[i].wrapping_add(v[i]) }
    }
    let mut out = [0u8; 32];
    for i in 0..8 { out[4 * i..4 * i + 4].copy_from_slice(&h[i].to_be_bytes()) }
    out
}
pub fn hex(b: &[u8]) -> String { b.iter().map(|x| format!("{x:02x}")).collect() }
pub fn rand64() -> u64 {
    use std::hash::{BuildHasher, Hasher};
    let mut h = std::collections::hash_map::RandomState::new().build_hasher();
    h.write_u64(crate::ledger::now_ms());
    h.finish()
}
/// `n` base58 characters derived from `seed`.
pub fn b58(seed: &str, n: usize) -> String {
    (0..n.div_ceil(32)).flat_map(|i| sha256(format!("{i}:{seed}").as_bytes()))
        .take(n).map(|b| B58[b as usize % 58] as char).collect()
}
/// The account address of a recovery phrase: `5` + 47 base58 characters.
pub fn address(phrase: &str) -> String { format!("5{}", b58(&format!("address:{phrase}"), 47)) }
pub fn is_address(a: &str) -> bool { a.len() == 48 && a.starts_with('5') && a.bytes().all(|c| B58.contains(&c)) }
fn pw_hash(salt: &str, pw: &str) -> String { hex(&sha256(format!("{salt}:{pw}").as_bytes())) }

fn add(st: &mut State, phrase: &str, label: String, pw: &str) -> Result<(String, String), String> {
    if pw.chars().count() < 12 { return Err("password must be at least 12 characters".into()) }
    let (id, salt) = (format!("{:016x}", rand64()), format!("{:016x}", rand64()));
    let address = address(phrase);
    st.wallets.push(WalletRec { id: id.clone(), label, address: address.clone(), hash: pw_hash(&salt, pw), salt,
        secret: hex(&sha256(format!("secret:{phrase}").as_bytes())) });
    Ok((id, address))
}

export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_create_wallet(w, label: String, password: String) -> (String, String) {
    let words: Vec<&str> = include_str!("words.txt").lines().filter(|l| !l.starts_with('#')).flat_map(str::split_whitespace).collect();
    let phrase = (0..12).map(|_| words[rand64() as usize % words.len()]).collect::<Vec<_>>().join(" ");
    w.edit(|st| { let r = add(st, &phrase, label, &password)?; st.temp_seed = Some(phrase); Ok(r) })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_import_wallet(w, seed: String, label: String, password: String) -> (String, String) {
    let words: Vec<&str> = seed.split_whitespace().collect();
    if ![12, 15, 18, 21, 24].contains(&words.len()) || !words.iter().all(|x| x.bytes().all(|c| c.is_ascii_lowercase())) {
        return Err("the recovery phrase must be 12, 15, 18, 21 or 24 lowercase words".into())
    }
    w.edit(|st| {
        let label = if label.trim().is_empty() { format!("Imported {}", st.wallets.len() + 1) } else { label };
        add(st, &words.join(" "), label, &password)
    })
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_get_temporary_seed(w) -> Option<String> { Ok(w.lock().temp_seed.clone()) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_clear_temporary_seed(w) -> () { Ok(w.lock().temp_seed = None) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_list_wallets(w) -> Vec<(String, String, String)> {
    Ok(w.lock().wallets.iter().map(|x| (x.id.clone(), x.label.clone(), x.address.clone())).collect())
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_unlock(w, id: String, password: String) {
    let mut st = w.lock();
    let x = st.wallets.iter().find(|x| x.id == id).ok_or_else(|| format!("unknown wallet {id}"))?;
    if pw_hash(&x.salt, &password) != x.hash { return Err("wrong password".into()) }
    let address = x.address.clone();
    st.unlocked = Some(id);
    Ok(address)
});
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_lock(w) -> () { Ok(w.lock().unlocked = None) });
export!(sync uniffi_pi_wallet_mobile_fn_method_piwallet_current_address(w) -> Option<String> {
    Ok(w.lock().me().ok().map(|x| x.address.clone()))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_balance(w) {
    let st = w.lock();
    let me = st.me()?.address.clone();
    st.endpoint()?;
    let a = st.chain.account(&me);
    Ok((me, fmt_pi(a.free), fmt_pi(a.reserved), false))
});
export!(async uniffi_pi_wallet_mobile_fn_method_piwallet_send(w, to: String, amount: String) {
    w.edit(|st| {
        let me = st.me()?.address.clone();
        st.endpoint()?;
        let to = to.trim();
        if !is_address(to) { return Err(format!("invalid recipient address: {to}")) }
        let units = parse_pi(&amount)?;
        if units == 0 { return Err("the amount must be positive".into()) }
        st.chain.submit(&me, "Balances", "transfer", &format!("dest: {to}, value: {} π", fmt_pi(units)), |tx| tx.transfer(&me, to, units))?;
        Ok(())
    })
});
