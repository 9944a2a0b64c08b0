// Stand-in for the chain the native core talks to: a local ledger kept in each data dir's state.
// Block 0 (genesis) funds the faucet account; each successful state change appends one block with
// one extrinsic and its events. Amounts are units: 1 π = 10^12 units.
use crate::wallet::{address, hex, sha256};
use std::collections::BTreeMap;

pub const UNIT: u128 = 1_000_000_000_000;

#[derive(Clone, Default)]
pub struct Account { pub free: u128, pub reserved: u128, pub nonce: u64 }
pub struct Ext { pub signer: String, pub pallet: String, pub call: String, pub args: String }
pub struct Event { pub ext: Option<u32>, pub pallet: String, pub variant: String, pub data: String }
pub struct Block { pub number: u64, pub hash: String, pub parent: String, pub state_root: String, pub ts_ms: u64, pub exts: Vec<Ext>, pub events: Vec<Event> }
#[derive(Default)]
pub struct Ledger { pub accounts: BTreeMap<String, Account>, pub blocks: Vec<Block> }

/// The account funded at genesis that pays the welcome gifts.
pub fn faucet() -> String { address("genesis faucet account") }
pub fn now_ms() -> u64 { std::time::SystemTime::now().duration_since(std::time::UNIX_EPOCH).map_or(0, |d| d.as_millis() as u64) }

/// Units as a plain decimal π amount without trailing zeros ("1.5", "0").
pub fn fmt_pi(u: u128) -> String {
    let frac = format!("{:012}", u % UNIT);
    let frac = frac.trim_end_matches('0');
    if frac.is_empty() { (u / UNIT).to_string() } else { format!("{}.{frac}", u / UNIT) }
}
/// A decimal π amount ("1", "0.25", up to 12 decimals) in units.
pub fn parse_pi(s: &str) -> Result<u128, String> {
    let bad = || format!("invalid amount: {s}");
    let (int, frac) = s.trim().split_once('.').unwrap_or((s.trim(), ""));
    let digits = |x: &str| x.bytes().all(|c| c.is_ascii_digit());
    if int.len() + frac.len() == 0 || !digits(int) || !digits(frac) || frac.len() > 12 { return Err(bad()) }
    let i: u128 = if int.is_empty() { 0 } else { int.parse().map_err(|_| bad())? };
    let f: u128 = format!("{frac:0<12}").parse().map_err(|_| bad())?;
    i.checked_mul(UNIT).and_then(|v| v.checked_add(f)).ok_or_else(bad)
}

/// The balance changes of one extrinsic; each change records its event.
pub struct Tx<'a> { acc: &'a mut BTreeMap<String, Account>, events: Vec<Event> }
impl Tx<'_> {
    pub fn account(&mut self, a: &str) -> &mut Account { self.acc.entry(a.into()).or_default() }
    pub fn event(&mut self, pallet: &str, variant: &str, data: impl Into<String>) {
        self.events.push(Event { ext: Some(0), pallet: pallet.into(), variant: variant.into(), data: data.into() })
    }
    fn take(&mut self, who: &str, amount: u128, reserved: bool) -> Result<(), String> {
        let a = self.account(who);
        let bal = if reserved { &mut a.reserved } else { &mut a.free };
        *bal = bal.checked_sub(amount).ok_or(if reserved { "insufficient reserved balance" } else { "insufficient balance" })?;
        Ok(())
    }
    /// Moves free π from → to.
    pub fn transfer(&mut self, from: &str, to: &str, amount: u128) -> Result<(), String> {
        self.take(from, amount, false)?;
        self.account(to).free += amount;
        self.event("Balances", "Transfer", format!("{from} → {to} {} π", fmt_pi(amount)));
        Ok(())
    }
    /// Locks free π of `who` (escrow orders and bonds).
    pub fn reserve(&mut self, who: &str, amount: u128) -> Result<(), String> {
        self.take(who, amount, false)?;
        self.account(who).reserved += amount;
        self.event("Balances", "Reserved", format!("{who} {} π", fmt_pi(amount)));
        Ok(())
    }
    /// Unlocks reserved π of `who`.
    pub fn unreserve(&mut self, who: &str, amount: u128) -> Result<(), String> {
        self.take(who, amount, true)?;
        self.account(who).free += amount;
        self.event("Balances", "Unreserved", format!("{who} {} π", fmt_pi(amount)));
        Ok(())
    }
    /// Pays reserved π of `from` into the free balance of `to`.
    pub fn repatriate(&mut self, from: &str, to: &str, amount: u128) -> Result<(), String> {
        self.take(from, amount, true)?;
        self.account(to).free += amount;
        self.event("Balances", "ReserveRepatriated", format!("{from} → {to} {} π", fmt_pi(amount)));
        Ok(())
    }
}

fn ext_text(exts: &[Ext]) -> String { exts.iter().map(|x| format!("{}|{}|{}|{};", x.signer, x.pallet, x.call, x.args)).collect() }
pub fn extrinsics_root(b: &Block) -> String { format!("0x{}", hex(&sha256(ext_text(&b.exts).as_bytes()))) }

impl Ledger {
    pub fn genesis() -> Ledger {
        let mut l = Ledger::default();
        let (f, funds) = (faucet(), 1_000_000 * UNIT);
        l.accounts.insert(f.clone(), Account { free: funds, ..Default::default() });
        let ev = Event { ext: None, pallet: "Balances".into(), variant: "Endowed".into(), data: format!("{f} {} π", fmt_pi(funds)) };
        l.push(vec![], vec![ev]);
        l
    }
    pub fn tip(&self) -> &Block { self.blocks.last().expect("genesis") }
    pub fn account(&self, a: &str) -> Account { self.accounts.get(a).cloned().unwrap_or_default() }
    /// A block by number or 0x hash.
    pub fn find(&self, q: &str) -> Option<&Block> {
        let q = q.trim();
        match q.parse::<u64>() {
            Ok(n) => self.blocks.get(n as usize),
            Err(_) => self.blocks.iter().find(|b| b.hash.eq_ignore_ascii_case(q)),
        }
    }
    /// Applies one extrinsic signed by `signer`: `f` makes its balance changes (all or nothing).
    /// On success one block is appended; returns its number (the extrinsic is index 0).
    pub fn submit(&mut self, signer: &str, pallet: &str, call: &str, args: &str,
                  f: impl FnOnce(&mut Tx) -> Result<(), String>) -> Result<u64, String> {
        let mut acc = self.accounts.clone();
        let mut tx = Tx { acc: &mut acc, events: vec![] };
        f(&mut tx)?;
        tx.account(signer).nonce += 1;
        tx.event("System", "ExtrinsicSuccess", "");
        let events = tx.events;
        self.accounts = acc;
        let ext = Ext { signer: signer.into(), pallet: pallet.into(), call: call.into(), args: args.into() };
        Ok(self.push(vec![ext], events))
    }
    fn push(&mut self, exts: Vec<Ext>, events: Vec<Event>) -> u64 {
        let number = self.blocks.len() as u64;
        let parent = self.blocks.last().map_or(format!("0x{}", "0".repeat(64)), |b| b.hash.clone());
        let accts: String = self.accounts.iter().map(|(a, v)| format!("{a}:{}:{}:{};", v.free, v.reserved, v.nonce)).collect();
        let state_root = format!("0x{}", hex(&sha256(accts.as_bytes())));
        let ts_ms = if number == 0 { 0 } else { now_ms() };
        let evs: String = events.iter().map(|e| format!("{:?}|{}|{}|{};", e.ext, e.pallet, e.variant, e.data)).collect();
        let content = format!("{number}|{parent}|{state_root}|{ts_ms}|{}|{evs}", ext_text(&exts));
        let hash = format!("0x{}", hex(&sha256(content.as_bytes())));
        self.blocks.push(Block { number, hash, parent, state_root, ts_ms, exts, events });
        number
    }
    /// Every π movement between two accounts: (block, extrinsic index, from, to, units).
    pub fn transfers(&self) -> impl Iterator<Item = (&Block, Option<u32>, &str, &str, u128)> {
        self.blocks.iter().flat_map(|b| b.events.iter().filter_map(move |e| {
            if e.pallet != "Balances" || (e.variant != "Transfer" && e.variant != "ReserveRepatriated") { return None }
            let t: Vec<&str> = e.data.split(' ').collect();
            Some((b, e.ext, *t.first()?, *t.get(2)?, parse_pi(t.get(3)?).ok()?))
        }))
    }

    pub fn save(&self, line: &mut dyn FnMut(&str, &[&str])) {
        for (a, v) in &self.accounts { line("acct", &[a, &v.free.to_string(), &v.reserved.to_string(), &v.nonce.to_string()]) }
        for b in &self.blocks {
            line("block", &[&b.number.to_string(), &b.hash, &b.parent, &b.state_root, &b.ts_ms.to_string()]);
            for x in &b.exts { line("ext", &[&x.signer, &x.pallet, &x.call, &x.args]) }
            for e in &b.events { line("ev", &[&e.ext.map_or(String::new(), |i| i.to_string()), &e.pallet, &e.variant, &e.data]) }
        }
    }
    pub fn load(&mut self, tag: &str, f: &[String]) {
        let g = |i: usize| f.get(i).cloned().unwrap_or_default();
        let n = |i: usize| g(i).parse::<u128>().unwrap_or(0);
        match tag {
            "acct" => { self.accounts.insert(g(1), Account { free: n(2), reserved: n(3), nonce: n(4) as u64 }); }
            "block" => self.blocks.push(Block { number: n(1) as u64, hash: g(2), parent: g(3), state_root: g(4), ts_ms: n(5) as u64, exts: vec![], events: vec![] }),
            "ext" => if let Some(b) = self.blocks.last_mut() { b.exts.push(Ext { signer: g(1), pallet: g(2), call: g(3), args: g(4) }) },
            "ev" => if let Some(b) = self.blocks.last_mut() {
                b.events.push(Event { ext: g(1).parse().ok(), pallet: g(2), variant: g(3), data: g(4) })
            },
            _ => {}
        }
    }
}
