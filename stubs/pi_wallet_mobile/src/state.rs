// Stand-in for the native core's on-device storage: one State per data dir, shared by every
// PiWallet opened on that dir in this process, saved after each change as a line-based text file
// (tag, then tab-separated escaped fields) in that dir and reloaded when the dir is first opened.
use crate::ffi::lock;
use crate::ledger::Ledger;
use std::collections::{BTreeMap, HashMap};
use std::path::PathBuf;
use std::sync::{Arc, Mutex};

pub const MESH_SHIM: &str = "ws://127.0.0.1:9960";
/// The app's s_rpc_url_not_configured text (notes/strings-for-core.md).
pub const RPC_URL_NOT_CONFIGURED: &str = "RPC URL not configured";

pub struct WalletRec { pub id: String, pub label: String, pub address: String, pub salt: String, pub hash: String, pub secret: String }

#[derive(Default)]
pub struct State {
    pub file: PathBuf,
    /// Plain settings by name (rpc_url, allow_lan, device_id, …); see get/set.
    pub kv: BTreeMap<String, String>,
    pub wallets: Vec<WalletRec>,
    /// Pinned nodes: (url, peer id, label), the PinnedNode record.
    pub pins: Vec<(String, String, String)>,
    /// Pinned WSS domains: (domain, SPKI hashes, label), the PinnedWssDomainInfo record.
    pub wss: Vec<(String, Vec<String>, String)>,
    pub chain: Ledger,
    // In memory only.
    pub unlocked: Option<String>,
    pub temp_seed: Option<String>,
    pub mesh_ready: bool,
    pub mesh_log: Vec<String>,
}

static DIRS: Mutex<Option<HashMap<PathBuf, Arc<Mutex<State>>>>> = Mutex::new(None);

/// The shared state of a data dir, loaded from its file on first use.
pub fn open(dir: &str) -> Result<Arc<Mutex<State>>, String> {
    if dir.is_empty() { return Err("data dir is empty".into()) }
    std::fs::create_dir_all(dir).map_err(|e| format!("cannot create {dir}: {e}"))?;
    let key = std::fs::canonicalize(dir).map_err(|e| format!("cannot open {dir}: {e}"))?;
    let mut dirs = lock(&DIRS);
    let dirs = dirs.get_or_insert_with(HashMap::new);
    if let Some(s) = dirs.get(&key) { return Ok(s.clone()) }
    let mut st = State { file: key.join("pi_wallet_core.txt"), ..Default::default() };
    if let Ok(text) = std::fs::read_to_string(&st.file) { st.load(&text) }
    if st.chain.blocks.is_empty() { st.chain = Ledger::genesis() }
    let s = Arc::new(Mutex::new(st));
    dirs.insert(key, s.clone());
    Ok(s)
}

fn esc(s: &str) -> String { s.replace('\\', "\\\\").replace('\t', "\\t").replace('\n', "\\n").replace('\r', "\\r") }
fn unesc(s: &str) -> String {
    let mut out = String::new();
    let mut it = s.chars();
    while let Some(c) = it.next() {
        out.push(if c != '\\' { c } else { match it.next() { Some('t') => '\t', Some('n') => '\n', Some('r') => '\r', Some(o) => o, None => break } });
    }
    out
}

impl State {
    pub fn get(&self, k: &str) -> String { self.kv.get(k).cloned().unwrap_or_default() }
    pub fn set(&mut self, k: &str, v: impl Into<String>) { self.kv.insert(k.into(), v.into()); }

    /// The endpoint rule for chain and observer calls.
    pub fn endpoint(&self) -> Result<(), String> {
        let url = self.get("rpc_url");
        if url.is_empty() { return Err(RPC_URL_NOT_CONFIGURED.into()) }
        if url == MESH_SHIM && !self.mesh_ready { return Err("mesh session not ready".into()) }
        Ok(())
    }
    /// The unlocked wallet.
    pub fn me(&self) -> Result<&WalletRec, String> {
        let id = self.unlocked.as_ref().ok_or("no wallet is unlocked")?;
        self.wallets.iter().find(|w| &w.id == id).ok_or_else(|| "no wallet is unlocked".into())
    }

    pub fn save(&self) -> Result<(), String> {
        let mut out = String::new();
        let mut line = |tag: &str, f: &[&str]| {
            out += tag;
            f.iter().for_each(|x| { out.push('\t'); out += &esc(x) });
            out.push('\n');
        };
        self.kv.iter().for_each(|(k, v)| line("kv", &[k, v]));
        for w in &self.wallets { line("wallet", &[&w.id, &w.label, &w.address, &w.salt, &w.hash, &w.secret]) }
        for p in &self.pins { line("pin", &[&p.0, &p.1, &p.2]) }
        for d in &self.wss {
            let mut f = vec![d.0.as_str(), &d.2];
            f.extend(d.1.iter().map(String::as_str));
            line("wss", &f)
        }
        self.chain.save(&mut line);
        let tmp = self.file.with_extension("tmp");
        std::fs::write(&tmp, out).and_then(|_| std::fs::rename(&tmp, &self.file)).map_err(|e| format!("cannot save state: {e}"))
    }

    fn load(&mut self, text: &str) {
        for l in text.lines() {
            let f: Vec<String> = l.split('\t').map(unesc).collect();
            let g = |i: usize| f.get(i).cloned().unwrap_or_default();
            match f[0].as_str() {
                "kv" => self.set(&g(1), g(2)),
                "wallet" => self.wallets.push(WalletRec { id: g(1), label: g(2), address: g(3), salt: g(4), hash: g(5), secret: g(6) }),
                "pin" => self.pins.push((g(1), g(2), g(3))),
                "wss" => self.wss.push((g(1), f.get(3..).unwrap_or_default().to_vec(), g(2))),
                tag => self.chain.load(tag, &f),
            }
        }
    }
}
