// Stand-in for the app's native core `pi_wallet_mobile` (wallet keys, chain light client, mesh,
// escrow, faucet and referral services), which is not in this repo. It exports the UniFFI symbols
// that uniffi.pi_wallet_mobile.UniffiLib binds and computes every answer from its input and the
// state it keeps per data dir, over a local ledger standing in for the chain.
pub mod ffi;
pub mod state;
pub mod ledger;
pub mod wallet;
pub mod settings;
pub mod explorer;
pub mod escrow;
pub mod services;
pub mod mesh;
