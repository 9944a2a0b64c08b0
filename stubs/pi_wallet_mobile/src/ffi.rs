// Stand-in for the native core's UniFFI scaffolding: RustBuffer, call status, the wire format,
// futures, the PiWallet object handle, checksums and the export macro used by every module.
use std::collections::HashMap;
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::{Arc, Mutex, MutexGuard};

#[repr(C)]
pub struct RustBuffer { pub capacity: u64, pub len: u64, pub data: *mut u8 }
#[repr(C)]
pub struct ForeignBytes { pub len: i32, pub data: *const u8 }
#[repr(C)]
pub struct RustCallStatus { pub code: i8, pub error_buf: RustBuffer }
unsafe impl Send for RustBuffer {}

impl RustBuffer {
    pub fn from_vec(v: Vec<u8>) -> Self {
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }
    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() { return Vec::new() }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
}

// ---- wire format (big-endian; see core-standin.md) ----
pub struct Rd<'a>(pub &'a [u8]);
impl Rd<'_> {
    fn take(&mut self, n: usize) -> &[u8] {
        if self.0.len() < n { panic!("wire value truncated") }
        let (a, b) = self.0.split_at(n); self.0 = b; a
    }
}
/// A value with a wire form: records are tuples of their fields in the converter's order.
pub trait Wire: Sized { fn put(&self, o: &mut Vec<u8>); fn get(r: &mut Rd) -> Self; }
macro_rules! wire_int { ($($t:ty)*) => { $(impl Wire for $t {
    fn put(&self, o: &mut Vec<u8>) { o.extend_from_slice(&self.to_be_bytes()) }
    fn get(r: &mut Rd) -> Self { <$t>::from_be_bytes(r.take(std::mem::size_of::<$t>()).try_into().unwrap()) }
})* } }
wire_int!(u8 u16 u32 i32 u64);
impl Wire for bool {
    fn put(&self, o: &mut Vec<u8>) { o.push(*self as u8) }
    fn get(r: &mut Rd) -> Self { u8::get(r) != 0 }
}
impl Wire for String {
    fn put(&self, o: &mut Vec<u8>) { (self.len() as i32).put(o); o.extend_from_slice(self.as_bytes()) }
    fn get(r: &mut Rd) -> Self { let n = i32::get(r) as usize; String::from_utf8_lossy(r.take(n)).into_owned() }
}
impl<T: Wire> Wire for Option<T> {
    fn put(&self, o: &mut Vec<u8>) { match self { None => o.push(0), Some(v) => { o.push(1); v.put(o) } } }
    fn get(r: &mut Rd) -> Self { if u8::get(r) == 0 { None } else { Some(T::get(r)) } }
}
impl<T: Wire> Wire for Vec<T> {
    fn put(&self, o: &mut Vec<u8>) { (self.len() as i32).put(o); self.iter().for_each(|v| v.put(o)) }
    fn get(r: &mut Rd) -> Self { (0..i32::get(r)).map(|_| T::get(r)).collect() }
}
/// An enum variant on the wire: i32 index starting at 1.
pub struct Enum(pub i32);
impl Wire for Enum {
    fn put(&self, o: &mut Vec<u8>) { self.0.put(o) }
    fn get(r: &mut Rd) -> Self { Enum(i32::get(r)) }
}
macro_rules! wire_tuple { ($($n:tt $t:ident),*) => {
    impl<$($t: Wire),*> Wire for ($($t,)*) {
        fn put(&self, o: &mut Vec<u8>) { $(self.$n.put(o);)* }
        fn get(r: &mut Rd) -> Self { ($($t::get(r),)*) }
    }
    impl<$($t: Wire),*> Ret for ($($t,)*) { fn val(self) -> Val { ser(&self) } }
    impl<$($t),*> Ffi for ($($t,)*) { type T = RustBuffer; }
} }
wire_tuple!(0 A, 1 B);
wire_tuple!(0 A, 1 B, 2 C);
wire_tuple!(0 A, 1 B, 2 C, 3 D);
wire_tuple!(0 A, 1 B, 2 C, 3 D, 4 E, 5 F);
wire_tuple!(0 A, 1 B, 2 C, 3 D, 4 E, 5 F, 6 G);
wire_tuple!(0 A, 1 B, 2 C, 3 D, 4 E, 5 F, 6 G, 7 H);
wire_tuple!(0 A, 1 B, 2 C, 3 D, 4 E, 5 F, 6 G, 7 H, 8 I, 9 J);
wire_tuple!(0 A, 1 B, 2 C, 3 D, 4 E, 5 F, 6 G, 7 H, 8 I, 9 J, 10 K);

// ---- arguments: FFI form -> Rust value ----
pub trait Lift { type Ffi; fn lift(f: Self::Ffi) -> Self; }
impl Lift for String { // top-level strings are bare UTF-8
    type Ffi = RustBuffer;
    fn lift(b: RustBuffer) -> Self { String::from_utf8_lossy(&b.into_vec()).into_owned() }
}
macro_rules! lift_ser { ($($t:ty)*) => { $(impl Lift for $t {
    type Ffi = RustBuffer;
    fn lift(b: RustBuffer) -> Self { let v = b.into_vec(); Wire::get(&mut Rd(&v)) }
})* } }
lift_ser!(Enum Vec<String> Option<u64>);
macro_rules! lift_prim { ($($t:ty)*) => { $(impl Lift for $t { type Ffi = $t; fn lift(f: $t) -> Self { f } })* } }
lift_prim!(u8 u16 u32 u64);
impl Lift for bool { type Ffi = i8; fn lift(f: i8) -> Self { f != 0 } }

// ---- results: Rust value -> Val -> FFI form ----
pub enum Val { Void, Int(u64), Buf(RustBuffer) }
pub trait Ret { fn val(self) -> Val; }
fn ser<T: Wire>(v: &T) -> Val { let mut o = Vec::new(); v.put(&mut o); Val::Buf(RustBuffer::from_vec(o)) }
impl Ret for () { fn val(self) -> Val { Val::Void } }
impl Ret for bool { fn val(self) -> Val { Val::Int(self as u64) } }
impl Ret for u64 { fn val(self) -> Val { Val::Int(self) } }
impl Ret for String { fn val(self) -> Val { Val::Buf(RustBuffer::from_vec(self.into_bytes())) } }
impl<T: Wire> Ret for Option<T> { fn val(self) -> Val { ser(&self) } }
impl<T: Wire> Ret for Vec<T> { fn val(self) -> Val { ser(&self) } }
pub trait FromVal { fn from_val(v: Val) -> Self; }
macro_rules! from_int { ($($t:ty)*) => { $(impl FromVal for $t {
    fn from_val(v: Val) -> Self { match v { Val::Int(i) => i as $t, _ => 0 as $t } }
})* } }
from_int!(u8 i8 u16 i16 u32 i32 u64 i64 usize);
impl FromVal for f32 { fn from_val(v: Val) -> Self { f32::from_bits(u64::from_val(v) as u32) } }
impl FromVal for f64 { fn from_val(v: Val) -> Self { f64::from_bits(u64::from_val(v)) } }
impl FromVal for () { fn from_val(_: Val) {} }
impl FromVal for RustBuffer {
    fn from_val(v: Val) -> Self { match v { Val::Buf(b) => b, _ => RustBuffer::from_vec(Vec::new()) } }
}

type Outcome = Result<Val, (i8, RustBuffer)>;
fn run<R: Ret>(f: impl FnOnce() -> Result<R, String>) -> Outcome {
    match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(r)) => Ok(r.val()),
        Ok(Err(reason)) => { let mut o = Vec::new(); 1i32.put(&mut o); reason.put(&mut o); Err((1, RustBuffer::from_vec(o))) }
        Err(p) => {
            let msg = p.downcast_ref::<String>().cloned()
                .or_else(|| p.downcast_ref::<&str>().map(|s| s.to_string())).unwrap_or("panic".into());
            Err((2, RustBuffer::from_vec(msg.into_bytes())))
        }
    }
}
fn settle<F: FromVal>(o: Outcome, st: &mut RustCallStatus) -> F {
    match o {
        Ok(v) => F::from_val(v),
        Err((code, buf)) => { st.code = code; st.error_buf = buf; F::from_val(Val::Void) }
    }
}
/// Runs a synchronous export: errors become status 1 (WalletError::Failed), panics status 2.
pub fn call<F: FromVal, R: Ret>(st: &mut RustCallStatus, f: impl FnOnce() -> Result<R, String>) -> F { settle(run(f), st) }

// ---- futures: computed at creation, ready at the first poll ----
struct Fut { out: Option<Outcome>, cancelled: bool }
static FUTS: Mutex<Option<HashMap<u64, Fut>>> = Mutex::new(None);
static NEXT: std::sync::atomic::AtomicU64 = std::sync::atomic::AtomicU64::new(1);
/// Runs an async export and returns its future handle.
pub fn fut<R: Ret>(f: impl FnOnce() -> Result<R, String>) -> u64 {
    let (h, out) = (NEXT.fetch_add(1, std::sync::atomic::Ordering::Relaxed), Some(run(f)));
    lock(&FUTS).get_or_insert_with(HashMap::new).insert(h, Fut { out, cancelled: false });
    h
}
fn with_fut<T>(h: u64, f: impl FnOnce(&mut Fut) -> T) -> Option<T> { lock(&FUTS).as_mut()?.get_mut(&h).map(f) }
pub type Continuation = extern "C" fn(u64, i8);
fn poll(h: u64, cb: Continuation, data: u64) { if with_fut(h, |_| ()).is_some() { cb(data, 0) } }
fn complete<F: FromVal>(h: u64, st: &mut RustCallStatus) -> F {
    let out = with_fut(h, |f| if f.cancelled { None } else { f.out.take() }).flatten();
    settle(out.unwrap_or_else(|| Err((2, RustBuffer::from_vec(b"future cancelled or already completed".to_vec())))), st)
}
fn free(h: u64) {
    let f = lock(&FUTS).as_mut().and_then(|m| m.remove(&h));
    if let Some(Fut { out: Some(Ok(Val::Buf(b))) | Some(Err((_, b))), .. }) = f { drop(b.into_vec()) }
}
macro_rules! futures { ($($poll:ident $cancel:ident $free:ident $complete:ident $t:ty;)*) => { $(
    #[no_mangle] pub extern "C" fn $poll(h: u64, cb: Continuation, data: u64) { poll(h, cb, data) }
    #[no_mangle] pub extern "C" fn $cancel(h: u64) { with_fut(h, |f| f.cancelled = true); }
    #[no_mangle] pub extern "C" fn $free(h: u64) { free(h) }
    #[no_mangle] pub extern "C" fn $complete(h: u64, st: &mut RustCallStatus) -> $t { complete(h, st) }
)* } }
futures! {
    ffi_pi_wallet_mobile_rust_future_poll_u8 ffi_pi_wallet_mobile_rust_future_cancel_u8 ffi_pi_wallet_mobile_rust_future_free_u8 ffi_pi_wallet_mobile_rust_future_complete_u8 u8;
    ffi_pi_wallet_mobile_rust_future_poll_i8 ffi_pi_wallet_mobile_rust_future_cancel_i8 ffi_pi_wallet_mobile_rust_future_free_i8 ffi_pi_wallet_mobile_rust_future_complete_i8 i8;
    ffi_pi_wallet_mobile_rust_future_poll_u16 ffi_pi_wallet_mobile_rust_future_cancel_u16 ffi_pi_wallet_mobile_rust_future_free_u16 ffi_pi_wallet_mobile_rust_future_complete_u16 u16;
    ffi_pi_wallet_mobile_rust_future_poll_i16 ffi_pi_wallet_mobile_rust_future_cancel_i16 ffi_pi_wallet_mobile_rust_future_free_i16 ffi_pi_wallet_mobile_rust_future_complete_i16 i16;
    ffi_pi_wallet_mobile_rust_future_poll_u32 ffi_pi_wallet_mobile_rust_future_cancel_u32 ffi_pi_wallet_mobile_rust_future_free_u32 ffi_pi_wallet_mobile_rust_future_complete_u32 u32;
    ffi_pi_wallet_mobile_rust_future_poll_i32 ffi_pi_wallet_mobile_rust_future_cancel_i32 ffi_pi_wallet_mobile_rust_future_free_i32 ffi_pi_wallet_mobile_rust_future_complete_i32 i32;
    ffi_pi_wallet_mobile_rust_future_poll_u64 ffi_pi_wallet_mobile_rust_future_cancel_u64 ffi_pi_wallet_mobile_rust_future_free_u64 ffi_pi_wallet_mobile_rust_future_complete_u64 u64;
    ffi_pi_wallet_mobile_rust_future_poll_i64 ffi_pi_wallet_mobile_rust_future_cancel_i64 ffi_pi_wallet_mobile_rust_future_free_i64 ffi_pi_wallet_mobile_rust_future_complete_i64 i64;
    ffi_pi_wallet_mobile_rust_future_poll_f32 ffi_pi_wallet_mobile_rust_future_cancel_f32 ffi_pi_wallet_mobile_rust_future_free_f32 ffi_pi_wallet_mobile_rust_future_complete_f32 f32;
    ffi_pi_wallet_mobile_rust_future_poll_f64 ffi_pi_wallet_mobile_rust_future_cancel_f64 ffi_pi_wallet_mobile_rust_future_free_f64 ffi_pi_wallet_mobile_rust_future_complete_f64 f64;
    ffi_pi_wallet_mobile_rust_future_poll_pointer ffi_pi_wallet_mobile_rust_future_cancel_pointer ffi_pi_wallet_mobile_rust_future_free_pointer ffi_pi_wallet_mobile_rust_future_complete_pointer usize;
    ffi_pi_wallet_mobile_rust_future_poll_rust_buffer ffi_pi_wallet_mobile_rust_future_cancel_rust_buffer ffi_pi_wallet_mobile_rust_future_free_rust_buffer ffi_pi_wallet_mobile_rust_future_complete_rust_buffer RustBuffer;
    ffi_pi_wallet_mobile_rust_future_poll_void ffi_pi_wallet_mobile_rust_future_cancel_void ffi_pi_wallet_mobile_rust_future_free_void ffi_pi_wallet_mobile_rust_future_complete_void ();
}

// ---- RustBuffer management ----
#[no_mangle] pub extern "C" fn ffi_pi_wallet_mobile_rustbuffer_alloc(size: u64, st: &mut RustCallStatus) -> RustBuffer {
    call(st, || Ok(Raw(vec![0; size as usize])))
}
#[no_mangle] pub extern "C" fn ffi_pi_wallet_mobile_rustbuffer_from_bytes(b: ForeignBytes, st: &mut RustCallStatus) -> RustBuffer {
    call(st, || Ok(Raw(if b.len <= 0 { Vec::new() } else { unsafe { std::slice::from_raw_parts(b.data, b.len as usize) }.to_vec() })))
}
#[no_mangle] pub extern "C" fn ffi_pi_wallet_mobile_rustbuffer_free(b: RustBuffer, st: &mut RustCallStatus) {
    call(st, || Ok(drop(b.into_vec())))
}
#[no_mangle] pub extern "C" fn ffi_pi_wallet_mobile_rustbuffer_reserve(b: RustBuffer, more: u64, st: &mut RustCallStatus) -> RustBuffer {
    call(st, || { let mut v = b.into_vec(); v.reserve(more as usize); Ok(Raw(v)) })
}
struct Raw(Vec<u8>);
impl Ret for Raw { fn val(self) -> Val { Val::Buf(RustBuffer::from_vec(self.0)) } }

#[no_mangle] pub extern "C" fn ffi_pi_wallet_mobile_uniffi_contract_version() -> u32 { 29 }

/// The UnlockProgress callback table the bindings register at load (onProgress, onStatus, free);
/// no export here reports unlock progress, so it is not kept.
#[repr(C)]
pub struct UnlockProgressVTable { pub on_progress: usize, pub on_status: usize, pub free: usize }
#[no_mangle] pub extern "C" fn uniffi_pi_wallet_mobile_fn_init_callback_vtable_unlockprogress(_vt: UnlockProgressVTable) {}

// ---- the PiWallet object: a handle on its data dir's shared state ----
pub struct Obj(pub Arc<Mutex<crate::state::State>>);
impl Obj {
    /// The state, locked; changes made through this guard are not saved (memory-only fields).
    pub fn lock(&self) -> MutexGuard<'_, crate::state::State> { lock(&self.0) }
    /// Runs `f` on the locked state and saves the state to its dir when `f` succeeds.
    pub fn edit<R>(&self, f: impl FnOnce(&mut crate::state::State) -> Result<R, String>) -> Result<R, String> {
        let mut st = self.lock();
        let r = f(&mut st)?;
        st.save()?;
        Ok(r)
    }
}
pub fn lock<T>(m: &Mutex<T>) -> MutexGuard<'_, T> { m.lock().unwrap_or_else(|e| e.into_inner()) }
/// Takes over the object reference a method receives (the bindings clone one for every call).
pub fn take(p: *const Obj) -> Box<Obj> { unsafe { Box::from_raw(p as *mut Obj) } }

#[no_mangle] pub extern "C" fn uniffi_pi_wallet_mobile_fn_constructor_piwallet_new(dir: RustBuffer, st: &mut RustCallStatus) -> usize {
    call(st, || crate::state::open(&String::lift(dir)).map(|s| Box::into_raw(Box::new(Obj(s))) as u64))
}
#[no_mangle] pub extern "C" fn uniffi_pi_wallet_mobile_fn_clone_piwallet(p: *const Obj, st: &mut RustCallStatus) -> usize {
    call(st, || Ok(Box::into_raw(Box::new(Obj(unsafe { &*p }.0.clone()))) as u64))
}
#[no_mangle] pub extern "C" fn uniffi_pi_wallet_mobile_fn_free_piwallet(p: *const Obj, st: &mut RustCallStatus) {
    call(st, || Ok(drop(take(p))))
}

/// Declares exports. Each argument is written with its Rust type (String, Vec<String>, Option<u64>,
/// Enum, bool, u8, u16, u32, u64, …); the body returns Result<R, String> with R: Ret.
///   export!(sync  NAME(w, a: T, …) -> R { … })  method with status argument, w: &Obj (the
///                                                 reference passed in is consumed)
///   export!(async NAME(w, a: T, …) { … })        method returning a future handle
///   export!(func  NAME(a: T, …) -> R { … })      top-level function with status argument
#[macro_export]
macro_rules! export {
    (sync $name:ident($w:ident $(, $a:ident: $t:ty)*) -> $r:ty $body:block) => {
        #[no_mangle] pub extern "C" fn $name(p: *const $crate::ffi::Obj, $($a: <$t as $crate::ffi::Lift>::Ffi,)* st: &mut $crate::ffi::RustCallStatus) -> <$r as $crate::ffi::Ffi>::T {
            $crate::ffi::call(st, || -> Result<$r, String> { let o = $crate::ffi::take(p); let $w = &*o; $(let $a = <$t as $crate::ffi::Lift>::lift($a);)* let r = $body; r })
        }
    };
    (async $name:ident($w:ident $(, $a:ident: $t:ty)*) $body:block) => {
        #[no_mangle] pub extern "C" fn $name(p: *const $crate::ffi::Obj, $($a: <$t as $crate::ffi::Lift>::Ffi,)*) -> u64 {
            $crate::ffi::fut(|| { let o = $crate::ffi::take(p); let $w = &*o; $(let $a = <$t as $crate::ffi::Lift>::lift($a);)* let r = $body; r })
        }
    };
    (func $name:ident($($a:ident: $t:ty),*) -> $r:ty $body:block) => {
        #[no_mangle] pub extern "C" fn $name($($a: <$t as $crate::ffi::Lift>::Ffi,)* st: &mut $crate::ffi::RustCallStatus) -> <$r as $crate::ffi::Ffi>::T {
            $crate::ffi::call(st, || -> Result<$r, String> { $(let $a = <$t as $crate::ffi::Lift>::lift($a);)* $body })
        }
    };
}
/// The FFI return type of a synchronous export's Rust result type.
pub trait Ffi { type T: FromVal; }
impl Ffi for () { type T = (); }
impl Ffi for bool { type T = i8; }
impl Ffi for String { type T = RustBuffer; }
impl<T> Ffi for Option<T> { type T = RustBuffer; }
impl<T> Ffi for Vec<T> { type T = RustBuffer; }

/// Low 16 bits of the 32-bit FNV-1a hash of the name after `skip` bytes (contract.md).
pub const fn fnv16(name: &str, skip: usize) -> i16 {
    let b = name.as_bytes();
    let (mut h, mut i) = (0x811C9DC5u32, skip);
    while i < b.len() { h = (h ^ b[i] as u32).wrapping_mul(0x01000193); i += 1; }
    h as u16 as i16
}
macro_rules! checksums { ($($n:ident)*) => { $(
    #[no_mangle] pub extern "C" fn $n() -> i16 { const H: i16 = fnv16(stringify!($n), "uniffi_pi_wallet_mobile_checksum_".len()); H }
)* } }
include!("checksums.rs");
