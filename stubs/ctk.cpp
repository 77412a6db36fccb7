// Stand-in for the native toolkit (libCTKJava) and for the target chip behind it, for running and
// testing the Java library here. Each native method of com.bririria.ctk has its function below and
// works on a simulated chip kept in this process. The README lists its inventory and its rules.
#include <jni.h>
#include <algorithm>
#include <climits>
#include <cstdio>
#include <cstring>
#include <fstream>
#include <list>
#include <string>
#include <vector>

using std::string;
using Strs = std::vector<string>;
static thread_local JNIEnv *E;

// ---- Error table; the code of entry k is 0x80040201 + k.
enum { UNKNOWN, RANGE, NOT_OPEN, NOT_CONNECTED, RUNNING, NO_ACCESS, READ_ONLY, FULL, BAD_FILE, EXISTS, ORDER };
struct ErrDef { const char *name; int type; const char *text; };
static const ErrDef errs[] = {
    {"CTK_E_UNKNOWN_NAME", 1, "No such name"},
    {"CTK_E_OUT_OF_RANGE", 1, "Index, address or value out of range"},
    {"CTK_E_NOT_OPEN", 2, "The protocol is not open"},
    {"CTK_E_NOT_CONNECTED", 3, "The chip is not connected"},
    {"CTK_E_RUNNING", 3, "The core is running"},
    {"CTK_E_NO_ACCESS", 1, "Outside an access, or a write in a read-only access"},
    {"CTK_E_READ_ONLY", 3, "Read-only register or memory"},
    {"CTK_E_LIST_FULL", 1, "The breakpoint list is full"},
    {"CTK_E_FILE", 4, "The file cannot be read or parsed"},
    {"CTK_E_EXISTS", 1, "The name is taken"},
    {"CTK_E_ORDER", 1, "End without a begin"},
};
static const char *errTypes[] = {"Usage error", "Communication error", "Target error", "File error"};
static int code(int k) { return (int)(0x80040201u + k); }
static string detailed(const ErrDef &x) { return string(x.name) + " (" + errTypes[x.type - 1] + "): " + x.text; }

struct Fail { int err; string detail; };
[[noreturn]] static void fail(int err, const string &detail) { throw Fail{err, detail}; }
static void need(bool ok, int err, const string &detail) { if (!ok) fail(err, detail); }
static int idx(int i, int n, const string &what) { need(i >= 0 && i < n, RANGE, what + " " + std::to_string(i)); return i; }
template <class V> static auto &at(V &v, int i) { return v[idx(i, (int)v.size(), "index")]; }
template <class V> static auto &find(V &v, const string &n, const string &what) {
  for (auto &x : v) if (n == x.name) return x;
  fail(UNKNOWN, what + " " + n);
}
template <class V> static Strs names(const V &v) { Strs r; for (auto &x : v) r.push_back(x.name); return r; }

// Runs a native method's body; a Fail becomes a CTKException thrown to Java.
template <class F> static auto guard(JNIEnv *e, F f) -> decltype(f()) {
  E = e;
  try { return f(); } catch (Fail &x) {
    jclass c = e->FindClass("com/bririria/ctk/CTKException");
    string m = string(errs[x.err].text) + ": " + x.detail;
    e->Throw((jthrowable)e->NewObject(c, e->GetMethodID(c, "<init>", "(Ljava/lang/String;I)V"), e->NewStringUTF(m.c_str()), code(x.err)));
  }
  return decltype(f())();
}
#define F(R, C, M, ...) extern "C" JNIEXPORT R JNICALL Java_com_bririria_ctk_##C##_##M(JNIEnv *e, jobject o, ##__VA_ARGS__) { return guard(e, [&]() -> R
#define END ); }
#define G(R, C, M, X) F(R, C, M) { return X; } END

// ---- Strings, arrays and the table of objects that _peer indexes.
static string str(jstring s) {
  if (!s) return "";
  const char *c = E->GetStringUTFChars(s, nullptr); string r = c; E->ReleaseStringUTFChars(s, c); return r;
}
static jstring js(const char *s) { return E->NewStringUTF(s ? s : ""); }
static jstring js(const string &s) { return js(s.c_str()); }
static Strs split(const string &s) {
  Strs r; string w;
  for (char c : s + " ") if (c == ' ' || c == ',') { if (!w.empty()) r.push_back(w); w.clear(); } else w += c;
  return r;
}
static int len(jarray a) { return a ? E->GetArrayLength(a) : 0; }
static void fits(jarray a, int n) { need(n >= 0 && len(a) >= n, RANGE, "array of " + std::to_string(len(a)) + " for " + std::to_string(n)); }
static std::vector<jbyte> bytes(jbyteArray a, int n) { fits(a, n); std::vector<jbyte> v(n); if (n) E->GetByteArrayRegion(a, 0, n, v.data()); return v; }
static std::vector<jint> ints(jintArray a, int n) { fits(a, n); std::vector<jint> v(n); if (n) E->GetIntArrayRegion(a, 0, n, v.data()); return v; }
static void out(jbyteArray a, const std::vector<jbyte> &v) { fits(a, v.size()); if (v.size()) E->SetByteArrayRegion(a, 0, v.size(), v.data()); }
static void out(jintArray a, const std::vector<jint> &v) { fits(a, v.size()); if (v.size()) E->SetIntArrayRegion(a, 0, v.size(), v.data()); }

struct Obj { const char *cls; const void *p; int i; };
static std::vector<Obj> objs;
static jobject wrap(const char *cls, const void *p, int i = 0) {
  size_t k = 0;
  while (k < objs.size() && (strcmp(objs[k].cls, cls) || objs[k].p != p || objs[k].i != i)) k++;
  if (k == objs.size()) objs.push_back({cls, p, i});
  jclass c = E->FindClass(("com/bririria/ctk/" + string(cls)).c_str());
  return E->NewObject(c, E->GetMethodID(c, "<init>", "(I)V"), (jint)k);
}
static Obj &me(jobject o) {
  need(o, RANGE, "null object");
  return objs.at(E->GetIntField(o, E->GetFieldID(E->GetObjectClass(o), "_peer", "I")));
}
template <class T> static T &P(jobject o) { return *(T *)me(o).p; }
static int I(jobject o) { return me(o).i; }
static std::vector<Strs *> lists;
static jobject slist(const Strs &v) {
  auto it = std::find_if(lists.begin(), lists.end(), [&](Strs *l) { return *l == v; });
  if (it == lists.end()) it = lists.insert(it, new Strs(v));
  return wrap("StringList", *it);
}
G(jint, StringList, getLength, (jint)P<Strs>(o).size())
F(jstring, StringList, getItem, jint i) { return js(at(P<Strs>(o), i)); } END

// ---- Interfaces, protocols and configurations.
struct ProtoDef { const char *name, *settings; int maxTx, maxRx; };
struct IfaceDef { const char *name, *desc, *settings; int version; std::vector<ProtoDef> protos; };
static const std::vector<IfaceDef> ifaces = {
    {"SimUSB", "Simulated USB debug adapter", "port=usb0", 0x0102, {{"SPI", "clock=1000", 64, 64}, {"JTAG", "tck=500", 256, 256}}},
    {"SimSerial", "Simulated serial link", "port=ttyS0 baud=115200", 0x0100, {{"UART", "parity=none", 16, 16}}},
};
static Strs ifSettings = [] { Strs r; for (auto &i : ifaces) r.push_back(i.settings); return r; }();
struct Proto { int ifc, pr; string ps; bool open = true; int timeout = 1000, depth = 0, last = 0; };
static const ProtoDef &PD(const Proto &p) { return ifaces[p.ifc].protos[p.pr]; }
static Proto *proto(const string &ifc, const string &pr, const string &is, const string &ps) {
  int i = &find(ifaces, ifc, "interface") - ifaces.data();
  ifSettings[i] = is;
  return new Proto{i, (int)(&find(ifaces[i].protos, pr, "protocol") - ifaces[i].protos.data()), ps};
}
static void pneed(Proto &p, bool ok, int err, const string &detail) { if (!ok) p.last = code(err); need(ok, err, detail); }
static Proto &openP(jobject o) { Proto &p = P<Proto>(o); pneed(p, p.open, NOT_OPEN, PD(p).name); return p; }

static const IfaceDef &IF(jobject o) { return ifaces[I(o)]; }
G(jstring, CommunicationInterface, getName, js(IF(o).name))
G(jstring, CommunicationInterface, getDescription, js(IF(o).desc))
G(jint, CommunicationInterface, getVersion, IF(o).version)
G(jobject, CommunicationInterface, getProtocols, slist(names(IF(o).protos)))
G(jstring, CommunicationInterface, getSettings, js(ifSettings[I(o)]))
F(jobject, CommunicationInterface, createProtocol, jstring n) {
  auto &p = find(IF(o).protos, str(n), "protocol");
  return wrap("Protocol", new Proto{I(o), (int)(&p - IF(o).protos.data()), p.settings});
} END

G(jstring, Protocol, getName, js(PD(P<Proto>(o)).name))
G(jobject, Protocol, getCommunicationInterface, wrap("CommunicationInterface", nullptr, P<Proto>(o).ifc))
F(void, Protocol, init, jstring is, jstring ps) { Proto &p = P<Proto>(o); ifSettings[p.ifc] = str(is); p.ps = str(ps); p.open = true; } END
F(void, Protocol, close) { Proto &p = P<Proto>(o); p.open = false; p.depth = 0; } END
// The simulated chip answers each byte with the complement of the sent byte at that position, modulo nSend.
F(void, Protocol, sendReceive, jint ns, jint nr, jbyteArray s, jbyteArray r) {
  Proto &p = openP(o);
  pneed(p, ns >= 0 && nr >= 0 && ns <= PD(p).maxTx && nr <= PD(p).maxRx, RANGE, "sizes above the protocol's maximum");
  auto in = bytes(s, ns); std::vector<jbyte> v(nr);
  for (int i = 0; i < nr && ns; i++) v[i] = ~in[i % ns];
  out(r, v);
} END
G(jstring, Protocol, getSettings, js(P<Proto>(o).ps))
F(void, Protocol, beginTransaction) { openP(o).depth++; } END
F(void, Protocol, endTransaction) { Proto &p = openP(o); pneed(p, p.depth > 0, ORDER, "no transaction"); p.depth--; } END
G(jint, Protocol, getTimeout, P<Proto>(o).timeout)
F(void, Protocol, setTimeout, jint ms) { Proto &p = P<Proto>(o); pneed(p, ms >= 0, RANGE, "timeout"); p.timeout = ms; } END
G(jint, Protocol, getMaxTransmitSize, PD(P<Proto>(o)).maxTx)
G(jint, Protocol, getMaxReceiveSize, PD(P<Proto>(o)).maxRx)
G(jint, Protocol, getLastError, P<Proto>(o).last)
F(jstring, Protocol, specialFunction, jstring s) {
  Proto &p = openP(o);
  pneed(p, str(s) == "depth", UNKNOWN, "special function " + str(s));
  return js(std::to_string(p.depth));
} END
G(jstring, Protocol, getInitialProtocolSettings, js(PD(P<Proto>(o)).settings))
G(jstring, Protocol, getInitialInterfaceSettings, js(ifaces[P<Proto>(o).ifc].settings))

struct Cfg { string name, ifc, pr, is, ps; };
static std::list<Cfg> cfgs;
static Cfg *selected;
static Cfg &CF(jobject o) {
  for (Cfg &c : cfgs) if (&c == &P<Cfg>(o)) return c;
  fail(UNKNOWN, "removed configuration");
}
G(jstring, Configuration, getName, js(CF(o).name))
G(jstring, Configuration, getCommunicationInterface, js(CF(o).ifc))
F(void, Configuration, setCommunicationInterface, jstring s) { CF(o).ifc = find(ifaces, str(s), "interface").name; } END
G(jstring, Configuration, getProtocol, js(CF(o).pr))
F(void, Configuration, setProtocol, jstring s) { Cfg &c = CF(o); c.pr = find(find(ifaces, c.ifc, "interface").protos, str(s), "protocol").name; } END
G(jstring, Configuration, getInterfaceSettings, js(CF(o).is))
F(void, Configuration, setInterfaceSettings, jstring s) { CF(o).is = str(s); } END
G(jstring, Configuration, getProtocolSettings, js(CF(o).ps))
F(void, Configuration, setProtocolSettings, jstring s) { CF(o).ps = str(s); } END

// ---- The simulated chip: inventory.
struct Cpu { const char *name, *family; int fam, cid, rom; };
static const Cpu cpus[] = {{"SIM16", "Sim16", 0x16, 0x1601, 0x0203}, {"SIM24", "Sim24", 0x24, 0x2401, 0x0105}};
enum { PC, LR, SP, SR, AR, BPR, R0, ACC, ACCH, ACCL, CTL0, CTL1, NREG };
enum { PCF = 1, LRF = 2, SPF = 4, BPF = 8, SRF = 16, ARF = 32, RO = 64, NWR = 128 };
struct Reg { const char *name, *desc; int width, flags; const char *agg, *next, *prev, *alt, *space; };
static const Reg regs[NREG] = {
    {"PC", "Program counter", 16, PCF | NWR}, {"LR", "Link register", 16, LRF}, {"SP", "Stack pointer", 16, SPF},
    {"SR", "Status register", 16, SRF | RO}, {"AR", "Address register", 16, ARF}, {"BP", "Base pointer", 16, BPF},
    {"R0", "General register 0", 16, 0, "", "", "", "ARG"}, {"ACC", "Accumulator", 32, 0, "", "ACCH"},
    {"ACCH", "Accumulator, high word", 16, 0, "ACC", "ACCL"}, {"ACCL", "Accumulator, low word", 16, 0, "ACC", "", "ACCH"},
    {"CTL0", "Control register 0", 16, 0, "", "", "", "", "DATA"}, {"CTL1", "Control register 1", 16, 0, "", "", "", "", "DATA"},
};
enum { RD = 1, WR = 2, EX = 4, CTL = 8, VOL = 16 };
struct Block { const char *name; int base, size, flags; };
struct MemDef { const char *name, *desc; int size, width, absType; const char *comps; std::vector<Block> blocks; };
static const std::vector<MemDef> mems = {
    {"PROG", "Program memory", 0x800, 24, 0, "", {{"ROM", 0, 0x100, RD | EX}, {"PRAM", 0x100, 0x700, RD | WR | EX}}},
    {"DATA", "Data memory", 0x1000, 16, 1, "", {{"DRAM", 0, 0xF00, RD | WR | VOL}, {"CREGS", 0xF00, 0x100, RD | WR | VOL | CTL}}},
    {"XMEM", "PROG then DATA", 0x1800, 24, 2, "PROG DATA",
     {{"ROM", 0, 0x100, RD | EX}, {"PRAM", 0x100, 0x700, RD | WR | EX}, {"DRAM", 0x800, 0xF00, RD | WR | VOL}, {"CREGS", 0x1700, 0x100, RD | WR | VOL | CTL}}},
};
static const int PROG = 0x800, CREGS = 0xF00;
struct Line { int file, line, addr; };
static const Line lineTable[] = {{0, 10, 0x100}, {0, 11, 0x102}, {0, 12, 0x105}, {1, 5, 0x120}, {1, 6, 0x121}, {1, 6, 0x140}};
static const int maxBreakpoints[] = {4, 32, 4};
static const char *setVals[] = {"LOW MID HIGH", "RC XTAL PLL", "LFRC LFXTAL", "NONE QUARTER HALF ALL", "3V3 1V8", "100K 400K 1M", "8 16", "8 16 32 64", "OFF ON", "0 1 3"};
struct PreDef { const char *clock, *source; int max, addend, divisor; };
static const PreDef pres[] = {{"CPUCLK", "SYSCLK", 7, 1, 1}, {"PERCLK", "SYSCLK", 15, 1, 2}};
static const char *sourceClocks[] = {"SYSCLK", "RTCCLK"};

// ---- The simulated chip: state, one per debug interface.
struct Bp { int addr; bool on; };
struct Xb { bool on; int mode, addr, opt[2]; };
struct Clock { int coarse = 1, fine = 0, pre[2] = {}, src[2] = {}; };
struct Dbg {
  Proto *p; int cpu;
  bool conn = false, running = false, restricted = true, ie = false, brk = false, coord = false, waiting = false, hit = false, ext = false;
  int pc = 0, cycles = 0, wca = 0, wcaResets = 0, r[NREG] = {}, model[NREG] = {};
  std::vector<int> mem[2] = {std::vector<int>(PROG), std::vector<int>(0x1000)};
  std::vector<Bp> bl[3];
  Xb xb[2] = {};
  int analog[4] = {}, aAcc = 0, cAcc = 0, eeAcc = 0, eeLimit = 0, eeIdx = 0, eeSet[7] = {}, delay = 0;
  Clock clk, pend;
  std::vector<jbyte> ee[2] = {std::vector<jbyte>(2048, -1), std::vector<jbyte>(4096, -1)};
  Dbg(Proto *p, int cpu) : p(p), cpu(cpu) { for (int a = 0; a < 0x100; a++) mem[0][a] = 0xA50000 | a; }
};
static Dbg &D(jobject o) { return P<Dbg>(o); }
static Dbg &C(jobject o) { Dbg &d = D(o); need(d.conn && d.p->open, NOT_CONNECTED, cpus[d.cpu].name); return d; }
static Dbg &halted(jobject o) { Dbg &d = C(o); need(!d.running, RUNNING, "stop it first"); return d; }
static void end(int &access) { need(access, ORDER, "no access"); access = 0; }

static int chipGet(Dbg &d, int r) {
  if (r == PC) return d.pc;
  if (r == SR) return d.ie | d.hit << 1 | d.ext << 2 | d.running << 3 | d.restricted << 4;
  if (r == ACC) return (int)((unsigned)d.r[ACCH] << 16 | d.r[ACCL]);
  return r >= CTL0 ? d.mem[1][CREGS + r - CTL0] : d.r[r];
}
static void chipSet(Dbg &d, int r, int v) { (r == PC ? d.pc : r >= CTL0 ? d.mem[1][CREGS + r - CTL0] : d.r[r]) = v; }
static int regNamed(const string &n) {
  for (int r = 0; r < NREG; r++) if (n == regs[r].name || (regs[r].alt && n == regs[r].alt)) return r;
  fail(UNKNOWN, "register " + n);
}
static void resetCore(Dbg &d) {
  d.running = d.hit = d.ext = d.waiting = d.ie = false; d.pc = 0;
  std::fill(d.r, d.r + NREG, 0);
}
// Runs to the nearest enabled breakpoint at or after the program counter when breaking is on.
static void run(Dbg &d, bool breaking) {
  d.running = true; d.hit = d.ext = d.waiting = false;
  if (!breaking) return;
  int best = INT_MAX;
  for (int l = 0; l < 2; l++)
    for (Bp &b : d.bl[l]) if (b.on && b.addr >= d.pc && b.addr < best) best = b.addr;
  for (Xb &x : d.xb) if (x.on && x.mode == 0 && x.addr >= d.pc && x.addr < best) best = x.addr, d.ext = true;
  if (best == INT_MAX) return;
  d.cycles += best - d.pc; d.pc = best; d.running = false; d.hit = true;
}
static void stop(Dbg &d) { if (d.running) d.pc = (d.pc + 16) % PROG, d.cycles += 16, d.running = false; }
static void step(Dbg &d, bool interrupt) {
  d.hit = d.ext = false; d.cycles++;
  if (interrupt && d.ie) d.r[LR] = (d.pc + 1) % PROG, d.pc = 4;
  else d.pc = (d.pc + 1) % PROG;
}

// ---- Memory words: addresses checked, writes kept out of read-only blocks and masked to the width.
static const Block &block(int m, int a) {
  for (auto &b : mems[m].blocks) if (a >= b.base && a < b.base + b.size) return b;
  fail(RANGE, string(mems[m].name) + " address " + std::to_string(a));
}
static int &cell(Dbg &d, int &m, int a, bool write) {
  const Block &b = block(m, a);
  need(!write || b.flags & WR, READ_ONLY, b.name);
  if (m == 2) m = a >= PROG, a -= m * PROG;
  return d.mem[m][a];
}
static int rd(Dbg &d, int m, int a) { return cell(d, m, a, false); }
static void wr(Dbg &d, int m, int a, const std::vector<jint> &v) {
  for (size_t i = 0; i < v.size(); i++) { int k = m; cell(d, k, a + i, true); }
  for (size_t i = 0; i < v.size(); i++) { int k = m; int &c = cell(d, k, a + i, true); c = v[i] & ((1 << mems[k].width) - 1); }
}

// ---- CommunicationManager.
static jobject manager;
extern "C" JNIEXPORT jobject JNICALL Java_com_bririria_ctk_CommunicationManager_getInstance(JNIEnv *e, jclass) { return guard(e, [&]() -> jobject {
  if (!manager) manager = E->NewGlobalRef(wrap("CommunicationManager", nullptr));
  return E->NewLocalRef(manager);
} END
G(jint, CommunicationManager, getVersion, 0x00030001)
F(jobject, CommunicationManager, getCommunicationInterface, jstring n) { return wrap("CommunicationInterface", nullptr, &find(ifaces, str(n), "interface") - ifaces.data()); } END
G(jobject, CommunicationManager, getCommunicationInterfaces, slist(names(ifaces)))
static jobject debug(Proto *p, jstring cpu) { return wrap("DebugInterface", new Dbg(p, &find(cpus, str(cpu), "CPU type") - cpus)); }
F(jobject, CommunicationManager, createDebugInterface, jobject p, jstring cpu) { return debug(&P<Proto>(p), cpu); } END
F(jobject, CommunicationManager, makeDebugInterface, jstring i, jstring p, jstring is, jstring ps, jstring cpu) { return debug(proto(str(i), str(p), str(is), str(ps)), cpu); } END
static Proto *configured(jstring n) { Cfg &c = find(cfgs, str(n), "configuration"); return proto(c.ifc, c.pr, c.is, c.ps); }
F(jobject, CommunicationManager, makeDebugInterfaceFromConfiguration, jstring n, jstring cpu) { return debug(configured(n), cpu); } END
F(jobject, CommunicationManager, makeProtocol, jstring i, jstring p, jstring is, jstring ps) { return wrap("Protocol", proto(str(i), str(p), str(is), str(ps))); } END
F(jobject, CommunicationManager, makeProtocolFromConfiguration, jstring n) { return wrap("Protocol", configured(n)); } END
G(jobject, CommunicationManager, getConfigurationNames, slist(names(cfgs)))
F(jobject, CommunicationManager, createConfiguration, jstring n) {
  string s = str(n);
  for (Cfg &c : cfgs) need(c.name != s, EXISTS, "configuration " + s);
  auto &i = ifaces[0];
  cfgs.push_back({s, i.name, i.protos[0].name, i.settings, i.protos[0].settings});
  return wrap("Configuration", &cfgs.back());
} END
F(jobject, CommunicationManager, getConfiguration, jstring n) { return wrap("Configuration", &find(cfgs, str(n), "configuration")); } END
F(jobject, CommunicationManager, selectConfiguration, jstring n) { return wrap("Configuration", selected = &find(cfgs, str(n), "configuration")); } END
F(void, CommunicationManager, removeConfiguration, jstring n) {
  Cfg *c = &find(cfgs, str(n), "configuration");
  if (selected == c) selected = nullptr;
  cfgs.remove_if([&](Cfg &x) { return &x == c; });
} END
F(void, CommunicationManager, launchConfigurationManager) {
  for (Cfg &c : cfgs) printf("%c %s: %s/%s [%s] [%s]\n", &c == selected ? '*' : ' ', c.name.c_str(), c.ifc.c_str(), c.pr.c_str(), c.is.c_str(), c.ps.c_str());
  fflush(stdout);
} END
F(jstring, CommunicationManager, getErrorString, jint t) { return js(errTypes[idx(t - 1, 4, "error type")]); } END
F(jstring, CommunicationManager, getDetailedErrorString, jint c) {
  for (auto &x : errs) if (code(&x - errs) == c) return js(detailed(x));
  fail(RANGE, "error code " + std::to_string(c));
} END
F(jstring, CommunicationManager, getDetailedErrorStringFromName, jstring n) { return js(detailed(find(errs, str(n), "error"))); } END
F(jint, CommunicationManager, getErrorCodeFromName, jstring n) { return code(&find(errs, str(n), "error") - errs); } END
F(jstring, CommunicationManager, getMachineDescriptionFilename, jint fam, jint features) {
  for (auto &c : cpus) if (c.fam == fam) { char b[64]; snprintf(b, sizeof b, "%s_%04x.xml", c.family, features); return js(b); }
  fail(RANGE, "chip family " + std::to_string(fam));
} END

// ---- DebugInterface.
G(jstring, DebugInterface, getName, js(string(cpus[D(o).cpu].name) + " via " + ifaces[D(o).p->ifc].name + "/" + PD(*D(o).p).name))
G(jint, DebugInterface, getVersion, 0x0100)
G(jobject, DebugInterface, getProtocol, wrap("Protocol", D(o).p))
G(jint, DebugInterface, getCID, cpus[C(o).cpu].cid)
G(jint, DebugInterface, getROMVersion, cpus[C(o).cpu].rom)
G(jint, DebugInterface, getChipFamily, cpus[D(o).cpu].fam)
G(jstring, DebugInterface, getChipFamilyName, js(cpus[D(o).cpu].family))
G(jboolean, DebugInterface, isRunning, C(o).running)
G(jobject, DebugInterface, getRegisters, wrap("RegisterList", &D(o)))
G(jobject, DebugInterface, getMemories, wrap("MemoryList", &D(o)))
static void connect(Dbg &d) { need(d.p->open, NOT_OPEN, PD(*d.p).name); d.conn = true; }
F(void, DebugInterface, connect) { connect(D(o)); } END
F(void, DebugInterface, reconnect) { connect(D(o)); } END
G(jboolean, DebugInterface, checkConnection, D(o).conn && D(o).p->open)
F(void, DebugInterface, run) { Dbg &d = C(o); run(d, d.brk); } END
F(void, DebugInterface, stop) { stop(C(o)); } END
F(void, DebugInterface, coordinatedRun) { Dbg &d = C(o); run(d, d.coord); } END
F(void, DebugInterface, coordinatedStop) { stop(C(o)); } END
F(void, DebugInterface, singleStep) { step(halted(o), false); } END
F(void, DebugInterface, singleStepNoInterrupt) { step(halted(o), true); } END
F(void, DebugInterface, readAllRegisters) { Dbg &d = C(o); for (int r = 0; r < NREG; r++) d.model[r] = chipGet(d, r); } END
F(void, DebugInterface, readRegisters, jstring s) {
  Dbg &d = C(o);
  for (auto &n : split(str(s))) {
    int r = regNamed(n);
    d.model[r] = chipGet(d, r);
  }
} END
F(void, DebugInterface, commitAllRegisters) {
  Dbg &d = C(o);
  for (int r = 0; r < NREG; r++)
    if (r != ACC && !(regs[r].flags & RO) && !(d.running && regs[r].flags & NWR)) chipSet(d, r, d.model[r]);
} END
F(jint, DebugInterface, changeProgramCounter, jint v) {
  Dbg &d = halted(o); int old = d.pc;
  d.pc = idx(v, PROG, "program counter");
  return old;
} END
G(jobject, DebugInterface, getHardwareBreakpoints, wrap("BreakpointList", &D(o), 0))
G(jobject, DebugInterface, getSoftwareBreakpoints, wrap("BreakpointList", &D(o), 1))
G(jobject, DebugInterface, getExternalWatchpoints, wrap("BreakpointList", &D(o), 2))
G(jobject, DebugInterface, getExternalBreakpoints, wrap("ExternalBreakpointList", &D(o)))
G(jboolean, DebugInterface, isBreakEnabled, D(o).brk)
F(void, DebugInterface, setBreakEnabled, jboolean b) { D(o).brk = b; } END
G(jboolean, DebugInterface, checkForBreakpoint, C(o).hit)
G(jboolean, DebugInterface, isStoppedAtExternalBreakpoint, C(o).ext)
G(jboolean, DebugInterface, isRestricted, C(o).restricted)
F(void, DebugInterface, unrestrict) { C(o).restricted = false; } END
F(void, DebugInterface, resetDSP) { resetCore(C(o)); } END
F(void, DebugInterface, reset) {
  Dbg &d = C(o); resetCore(d);
  d.clk = Clock(); std::fill(d.analog, d.analog + 4, 0); d.restricted = true;
} END
F(void, DebugInterface, jumpROM, jint a, jint v) {
  Dbg &d = halted(o); idx(a, 0x100, "ROM address");
  d.r[LR] = d.pc; d.pc = a; d.r[R0] = v & 0xFFFF;
} END
G(jboolean, DebugInterface, canRunStop, true)
G(jboolean, DebugInterface, canSingleStep, true)
G(jboolean, DebugInterface, canChangePC, true)
G(jboolean, DebugInterface, canCheckConnection, true)
G(jboolean, DebugInterface, canUseBreakpoints, true)
G(jboolean, DebugInterface, canResetDSP, true)
G(jboolean, DebugInterface, canJumpROM, true)
G(jboolean, DebugInterface, canManageInterrupts, true)
G(jboolean, DebugInterface, canReadDebugRegisterWords, true)
G(jboolean, DebugInterface, canManageCoordinatedBreakpoint, true)
G(jboolean, DebugInterface, isCoordinatedDebugPresent, true)
F(jstring, DebugInterface, specialFunction, jstring s) {
  Dbg &d = C(o);
  need(str(s) == "cycles", UNKNOWN, "special function " + str(s));
  return js(std::to_string(d.cycles));
} END
G(jobject, DebugInterface, getAnalogRegisters, wrap("AnalogRegisterInterface", &D(o)))
G(jobject, DebugInterface, getClocking, wrap("ClockingInterface", &D(o)))
G(jobject, DebugInterface, getEEPROM, wrap("EEPROMInterface", &D(o)))
// Bytes 0-1 address a DATA word; bytes 2-3, when sent, are written there; the word comes back, high byte first.
F(void, DebugInterface, sendReceive, jint ns, jint nr, jbyteArray s, jbyteArray r) {
  Dbg &d = C(o);
  need(ns >= 2 && nr >= 0 && ns <= PD(*d.p).maxTx && nr <= PD(*d.p).maxRx, RANGE, "sizes");
  auto b = bytes(s, ns); int a = (b[0] & 255) << 8 | (b[1] & 255);
  if (ns >= 4) wr(d, 1, a, {(b[2] & 255) << 8 | (b[3] & 255)});
  int w = rd(d, 1, a); std::vector<jbyte> v(nr);
  for (int i = 0; i < nr; i++) v[i] = i % 2 ? w : w >> 8;
  out(r, v);
} END
G(jboolean, DebugInterface, isInterruptEnabled, C(o).ie)
F(void, DebugInterface, setInterruptEnabled, jboolean b) { C(o).ie = b; } END
F(void, DebugInterface, readDebugRegisterWords, jint start, jintArray a, jint n) {
  Dbg &d = C(o); int w[] = {d.pc, chipGet(d, SR), d.wca, d.wcaResets};
  need(start >= 0 && n >= 0 && start + n <= 4, RANGE, "debug register words");
  out(a, std::vector<jint>(w + start, w + start + n));
} END
G(jboolean, DebugInterface, isCoordinatedBreakpointEnabled, D(o).coord)
F(void, DebugInterface, setCoordinatedBreakpointEnabled, jboolean b) { D(o).coord = b; } END
F(void, DebugInterface, resetWCADebugPort) { Dbg &d = C(o); d.wca = 0; d.wcaResets++; } END
F(void, DebugInterface, writeWCAAddress, jbyte a) { C(o).wca = a & 255; } END
F(void, DebugInterface, prepareForRun) { C(o).waiting = true; } END
F(void, DebugInterface, unPrepareForRun) { C(o).waiting = false; } END
G(jboolean, DebugInterface, isWaitingSuspended, C(o).waiting)

// ---- Registers: getValue and setValue work on the model; DebugInterface reads and commits it.
static const Reg &RG(jobject o) { return regs[I(o)]; }
G(jint, RegisterList, getLength, NREG)
F(jobject, RegisterList, getItem__I, jint i) { return wrap("Register", &D(o), idx(i, NREG, "register")); } END
F(jobject, RegisterList, getItem__Ljava_lang_String_2, jstring n) { return wrap("Register", &D(o), regNamed(str(n))); } END
G(jstring, Register, getName, js(RG(o).name))
G(jstring, Register, getDescription, js(RG(o).desc))
G(jint, Register, getIndex, I(o))
G(jint, Register, getWidth, RG(o).width)
G(jint, Register, getValue, D(o).model[I(o)])
F(void, Register, setValue, jint v) {
  Dbg &d = D(o); int r = I(o); const Reg &g = regs[r];
  need(!(g.flags & RO), READ_ONLY, g.name);
  need(!(g.flags & NWR && d.running), RUNNING, g.name);
  need((g.width == 32 || (unsigned)v >> g.width == 0) && (r != PC || v < PROG), RANGE, g.name);
  d.model[r] = v;
  if (r == ACC) d.model[ACCH] = (unsigned)v >> 16, d.model[ACCL] = v & 0xFFFF;
  if (r == ACCH || r == ACCL) d.model[ACC] = (int)((unsigned)d.model[ACCH] << 16 | d.model[ACCL]);
} END
G(jboolean, Register, isProgramCounter, !!(RG(o).flags & PCF))
G(jboolean, Register, isLinkRegister, !!(RG(o).flags & LRF))
G(jboolean, Register, isStackPointer, !!(RG(o).flags & SPF))
G(jboolean, Register, isBasePointer, !!(RG(o).flags & BPF))
G(jboolean, Register, isStatusRegister, !!(RG(o).flags & SRF))
G(jboolean, Register, isAddressRegister, !!(RG(o).flags & ARF))
G(jboolean, Register, isReadOnly, !!(RG(o).flags & RO))
G(jboolean, Register, isWritableWhenRunning, !(RG(o).flags & (RO | NWR)))
G(jstring, Register, getMemorySpace, js(RG(o).space))
G(jstring, Register, getAggregateRegisterName, js(RG(o).agg))
G(jstring, Register, getNextComponentRegister, js(RG(o).next))
G(jstring, Register, getPrevComponentRegister, js(RG(o).prev))
G(jstring, Register, getAlternateName, js(RG(o).alt))

// ---- Memory.
static const MemDef &MD(jobject o) { return mems[I(o)]; }
G(jint, MemoryList, getLength, (jint)mems.size())
F(jobject, MemoryList, getItem__I, jint i) { return wrap("Memory", &D(o), idx(i, mems.size(), "memory")); } END
F(jobject, MemoryList, getItem__Ljava_lang_String_2, jstring n) { return wrap("Memory", &D(o), &find(mems, str(n), "memory") - mems.data()); } END
G(jstring, Memory, getName, js(MD(o).name))
G(jstring, Memory, getDescription, js(MD(o).desc))
G(jint, Memory, getIndex, I(o))
G(jint, Memory, getBase, 0)
G(jint, Memory, getSize, MD(o).size)
G(jint, Memory, getWidth, MD(o).width)
G(jint, Memory, getAddressWidth, 32 - __builtin_clz(MD(o).size - 1))
G(jint, Memory, getABSFileMemType, MD(o).absType)
G(jboolean, Memory, isExtendedMemory, *MD(o).comps != 0)
G(jstring, Memory, getComponentMemories, js(MD(o).comps))
G(jobject, Memory, getMemoryMap, wrap("MemoryMap", nullptr, I(o)))
F(jint, Memory, readWord, jint a) { return rd(C(o), I(o), a); } END
F(void, Memory, writeWord, jint a, jint v) { wr(C(o), I(o), a, {v}); } END
F(void, Memory, readBlock, jint a, jint n, jintArray v) {
  Dbg &d = C(o); fits(v, n); std::vector<jint> w(n);
  for (int i = 0; i < n; i++) w[i] = rd(d, I(o), a + i);
  out(v, w);
} END
F(void, Memory, writeBlock, jint a, jint n, jintArray v) { wr(C(o), I(o), a, ints(v, n)); } END
F(void, Memory, fillBlock, jint a, jint n, jint v) { Dbg &d = C(o); need(n >= 0, RANGE, "size"); wr(d, I(o), a, std::vector<jint>(n, v)); } END
G(jint, MemoryMap, getBlockCount, (jint)mems[I(o)].blocks.size())
F(jobject, MemoryMap, getBlockByIndex, jint i) { return wrap("MemoryBlock", &at(mems[I(o)].blocks, i)); } END
F(jobject, MemoryMap, getBlockByAddress, jint a) { return wrap("MemoryBlock", &block(I(o), a)); } END
static const Block &BK(jobject o) { return P<Block>(o); }
G(jstring, MemoryBlock, getName, js(BK(o).name))
G(jint, MemoryBlock, getBase, BK(o).base)
G(jint, MemoryBlock, getSize, BK(o).size)
G(jboolean, MemoryBlock, isReadable, !!(BK(o).flags & RD))
G(jboolean, MemoryBlock, isWritable, !!(BK(o).flags & WR))
G(jboolean, MemoryBlock, isExecutable, !!(BK(o).flags & EX))
G(jboolean, MemoryBlock, isControlRegisters, !!(BK(o).flags & CTL))
G(jboolean, MemoryBlock, isVolatile, !!(BK(o).flags & VOL))

// ---- Breakpoints: lists 0 hardware, 1 software, 2 external watchpoints (DATA addresses).
static std::vector<Bp> &BL(jobject o) { return D(o).bl[I(o)]; }
static Bp *bpAt(std::vector<Bp> &l, int a) { for (Bp &b : l) if (b.addr == a) return &b; return nullptr; }
static void add(jobject o, int a) {
  auto &l = BL(o); idx(a, I(o) == 2 ? 0x1000 : PROG, "breakpoint address");
  if (Bp *b = bpAt(l, a)) b->on = true;
  else need((int)l.size() < maxBreakpoints[I(o)], FULL, "maximum " + std::to_string(maxBreakpoints[I(o)])), l.push_back({a, true});
}
static void byLine(jobject o, int line, int file, bool on) {
  bool found = false;
  for (auto &t : lineTable)
    if (t.line == line && t.file == file) {
      found = true;
      if (Bp *b = bpAt(BL(o), t.addr)) b->on = on;
    }
  need(found, RANGE, "no code at line " + std::to_string(line) + " of file " + std::to_string(file));
}
G(jint, BreakpointList, getLength, (jint)BL(o).size())
G(jint, BreakpointList, getMaximumLength, maxBreakpoints[I(o)])
F(jint, BreakpointList, getItem, jint i) { return at(BL(o), i).addr; } END
F(void, BreakpointList, add, jint a) { add(o, a); } END
F(void, BreakpointList, addWatchpoint, jint a, jint mode, jintArray conditions) { idx(mode - 1, 3, "watchpoint mode"); add(o, a); } END
F(void, BreakpointList, remove, jint a) { auto &l = BL(o); Bp *b = bpAt(l, a); need(b, RANGE, "no breakpoint at " + std::to_string(a)); l.erase(l.begin() + (b - l.data())); } END
F(void, BreakpointList, removeItem, jint i) { auto &l = BL(o); at(l, i); l.erase(l.begin() + i); } END
F(void, BreakpointList, removeAll) { BL(o).clear(); } END
F(void, BreakpointList, clearAll) { for (auto &l : D(o).bl) l.clear(); } END
F(jboolean, BreakpointList, contains, jint a) { return bpAt(BL(o), a) != nullptr; } END
F(void, BreakpointList, setEnable, jboolean on) { for (Bp &b : BL(o)) b.on = on; } END
F(void, BreakpointList, enableBreakpoints, jint line, jint file) { byLine(o, line, file, true); } END
F(void, BreakpointList, disableBreakpoints, jint line, jint file) { byLine(o, line, file, false); } END

static Xb &XB(jobject o) { return D(o).xb[I(o)]; }
G(jint, ExternalBreakpointList, getCount, 2)
F(jobject, ExternalBreakpointList, getItem, jint i) { return wrap("ExternalBreakpoint", &D(o), idx(i, 2, "external breakpoint")); } END
G(jstring, ExternalBreakpoint, getModes, js("EXEC READ WRITE"))
G(jboolean, ExternalBreakpoint, isEnabled, XB(o).on)
G(jint, ExternalBreakpoint, getMode, XB(o).mode)
F(jint, ExternalBreakpoint, getOption, jint i) { return XB(o).opt[idx(i, 2, "option")]; } END
F(void, ExternalBreakpoint, configure, jboolean on, jint mode, jint a, jintArray opts) {
  idx(mode, 3, "mode"); idx(a, 0x10000, "address"); idx(len(opts), 3, "option count");
  auto v = ints(opts, len(opts)); Xb x = {on != 0, mode, a, {}};
  std::copy(v.begin(), v.end(), x.opt); XB(o) = x;
} END

// ---- Analog registers, clocking and EEPROM: reads and writes inside beginAccess/endAccess.
static int &analog(jobject o, int i) { Dbg &d = C(o); need(d.aAcc, NO_ACCESS, "analog registers"); return d.analog[idx(i, 4, "analog register")]; }
F(void, AnalogRegisterInterface, beginAccess) { C(o).aAcc = 1; } END
F(void, AnalogRegisterInterface, endAccess) { end(D(o).aAcc); } END
F(jint, AnalogRegisterInterface, readRegister, jint i) { return analog(o, i); } END
F(void, AnalogRegisterInterface, writeRegister, jint i, jint v) { int &r = analog(o, i); r = idx(v, 1024, "analog value"); } END
G(jobject, AnalogRegisterInterface, getRegisterNames, slist(split("ADC0 ADC1 DAC0 VREF")))
G(jint, AnalogRegisterInterface, getRegisterWidth, 10)

static Dbg &clk(jobject o) { Dbg &d = C(o); need(d.cAcc, NO_ACCESS, "clocking"); return d; }
F(void, ClockingInterface, beginAccess) { Dbg &d = C(o); d.cAcc = 1; d.pend = d.clk; } END
F(void, ClockingInterface, endAccess) { end(D(o).cAcc); } END
F(void, ClockingInterface, commitChanges) { Dbg &d = clk(o); d.clk = d.pend; } END
G(jobject, ClockingInterface, getCoarseAdjustment, wrap("EnumeratedSetting", &D(o), 0))
G(jint, ClockingInterface, getFineAdjustment, clk(o).pend.fine)
F(void, ClockingInterface, setFineAdjustment, jint v) { Dbg &d = clk(o); d.pend.fine = idx(v + 32, 64, "fine adjustment") - 32; } END
G(jint, ClockingInterface, getFineAdjustmentMinimum, -32)
G(jint, ClockingInterface, getFineAdjustmentMaximum, 31)
G(jint, ClockingInterface, getPrescalerCount, 2)
F(jobject, ClockingInterface, getPrescaler, jint i) { return wrap("Prescaler", &D(o), idx(i, 2, "prescaler")); } END
G(jint, ClockingInterface, getClockSourceCount, 2)
F(jobject, ClockingInterface, getClockSource, jint i) { return wrap("ClockSource", &D(o), idx(i, 2, "clock source")); } END
G(jstring, Prescaler, getClock, js(pres[I(o)].clock))
G(jstring, Prescaler, getSource, js(pres[I(o)].source))
G(jint, Prescaler, getValue, clk(o).pend.pre[I(o)])
F(void, Prescaler, setValue, jint v) { Dbg &d = clk(o); d.pend.pre[I(o)] = idx(v, pres[I(o)].max + 1, "prescaler value"); } END
G(jint, Prescaler, getMaximum, pres[I(o)].max)
G(jint, Prescaler, getAddend, pres[I(o)].addend)
G(jint, Prescaler, getDivisor, pres[I(o)].divisor)
G(jstring, ClockSource, getClock, js(sourceClocks[I(o)]))
G(jobject, ClockSource, getSource, wrap("EnumeratedSetting", &D(o), 1 + I(o)))

// Settings 0-2 are clocking (coarse, clock sources) and need its access; 3-9 are the EEPROM's.
static int &setting(jobject o) {
  int s = I(o);
  if (s >= 3) return D(o).eeSet[s - 3];
  Dbg &d = clk(o);
  return s ? d.pend.src[s - 1] : d.pend.coarse;
}
G(jobject, EnumeratedSetting, getValues, slist(split(setVals[I(o)])))
G(jint, EnumeratedSetting, getValue, setting(o))
F(void, EnumeratedSetting, setValue, jint v) { int &s = setting(o); s = idx(v, split(setVals[I(o)]).size(), "setting value"); } END

static std::vector<jbyte> &ee(Dbg &d) { return d.ee[d.eeIdx]; }
static void eeBegin(Dbg &d, bool writable, int size) { d.eeLimit = idx(size, ee(d).size() + 1, "access size"); d.eeAcc = 1 + writable; }
static std::vector<jbyte> &eeRange(jobject o, int a, int n, bool write) {
  Dbg &d = C(o);
  need(d.eeAcc > write, NO_ACCESS, write ? "EEPROM write" : "EEPROM read");
  need(a >= 0 && n >= 0 && a + n <= std::min<int>(d.eeLimit, ee(d).size()), RANGE, "EEPROM block");
  return ee(d);
}
F(void, EEPROMInterface, beginAccess, jboolean w) { Dbg &d = C(o); eeBegin(d, w, ee(d).size()); } END
F(void, EEPROMInterface, extendedBeginAccess, jboolean w, jint size) { eeBegin(C(o), w, size); } END
// Selects EEPROM index, begins an access (writable when handle is not 0) and copies its first size bytes into value.
F(void, EEPROMInterface, beginAccessHelper, jint handle, jintArray value, jint size, jint index) {
  Dbg &d = C(o); d.eeIdx = idx(index, 2, "EEPROM"); eeBegin(d, handle != 0, ee(d).size());
  std::vector<jint> v(idx(size, ee(d).size() + 1, "size"));
  for (int i = 0; i < size; i++) v[i] = ee(d)[i] & 255;
  out(value, v);
} END
F(void, EEPROMInterface, endAccess) { end(D(o).eeAcc); } END
F(void, EEPROMInterface, readBlock, jint a, jint n, jbyteArray v) { auto &b = eeRange(o, a, n, false); out(v, std::vector<jbyte>(b.begin() + a, b.begin() + a + n)); } END
F(void, EEPROMInterface, writeBlock, jint a, jint n, jbyteArray v) { auto &b = eeRange(o, a, n, true); auto w = bytes(v, n); std::copy(w.begin(), w.end(), b.begin() + a); } END
F(void, EEPROMInterface, fillBlock, jint a, jint n, jbyte v) { auto &b = eeRange(o, a, n, true); std::fill_n(b.begin() + a, n, v); } END
G(jint, EEPROMInterface, getSize, (jint)ee(D(o)).size())
G(jint, EEPROMInterface, getEEPROMIndex, D(o).eeIdx)
F(void, EEPROMInterface, setEEPROMIndex, jint i) { D(o).eeIdx = idx(i, 2, "EEPROM"); } END
G(jobject, EEPROMInterface, getBlockWriteProtect, wrap("EnumeratedSetting", &D(o), 3))
G(jobject, EEPROMInterface, getPowerSupplyMode, wrap("EnumeratedSetting", &D(o), 4))
G(jobject, EEPROMInterface, getEEPROMSpeed, wrap("EnumeratedSetting", &D(o), 5))
G(jobject, EEPROMInterface, getAddressWidth, wrap("EnumeratedSetting", &D(o), 6))
G(jobject, EEPROMInterface, getPageSize, wrap("EnumeratedSetting", &D(o), 7))
G(jobject, EEPROMInterface, getExtendedSettings, slist(split("WRITE_VERIFY RETRIES")))
F(jobject, EEPROMInterface, getExtendedSetting, jint i) { return wrap("EnumeratedSetting", &D(o), 8 + idx(i, 2, "extended setting")); } END
G(jint, EEPROMInterface, getAddressWidthValue, std::stoi(split(setVals[6])[D(o).eeSet[3]]))
F(void, EEPROMInterface, setAddressWidthValue, jint v) {
  Strs w = split(setVals[6]); auto it = std::find(w.begin(), w.end(), std::to_string(v));
  need(it != w.end(), RANGE, "address width " + std::to_string(v));
  D(o).eeSet[3] = it - w.begin();
} END
G(jint, EEPROMInterface, getE2m2DelayOverride, D(o).delay)
F(void, EEPROMInterface, setE2m2DelayOverride, jint v) { need(v >= 0, RANGE, "delay"); D(o).delay = v; } END

// ---- Files: the IntelHex reader.
struct Attr { string name, s; int v; bool isStr; };
using Attrs = std::vector<Attr>;
struct Meta { string name; Attrs attrs; std::vector<Meta> kids; };
struct Blk { Attrs attrs; std::vector<jint> data; };
struct Contents { std::vector<Blk> blocks; std::vector<Meta> meta; };
G(jobject, CommunicationManager, getFileReaderTypes, slist({"IntelHex"}))
F(jobject, CommunicationManager, getFileReader, jstring n) { need(str(n) == "IntelHex", UNKNOWN, "file reader " + str(n)); return wrap("FileReader", nullptr); } END
F(jobject, FileReader, read, jstring jp) {
  string path = str(jp); std::ifstream in(path);
  need(in.good(), BAD_FILE, "cannot read " + path);
  Contents c; Meta root{"IntelHex", {{"path", path, 0, true}}};
  int base = 0, records = 0, dataRecords = 0, n = 0;
  for (string l; std::getline(in, l);) {
    string where = path + " line " + std::to_string(++n) + ": ";
    l.erase(l.find_last_not_of(" \r\t") + 1);
    if (l.empty()) continue;
    need(l[0] == ':' && l.size() % 2 && l.find_first_not_of("0123456789abcdefABCDEF", 1) == string::npos, BAD_FILE, where + "not a record");
    std::vector<int> b; int sum = 0;
    for (size_t k = 1; k < l.size(); k += 2) sum += b.emplace_back(std::stoi(l.substr(k, 2), nullptr, 16));
    need(b.size() >= 5 && b[0] + 5u == b.size(), BAD_FILE, where + "wrong length");
    need(!(sum & 255), BAD_FILE, where + "bad checksum");
    int a = b[1] << 8 | b[2], t = b[3]; std::vector<int> d(b.begin() + 4, b.end() - 1);
    need(t < 2 || (t < 6 && d.size() == (t % 2 ? 4u : 2u)), BAD_FILE, where + "bad record type or length");
    records++;
    if (t == 1) break;
    int hi = t ? d[0] << 8 | d[1] : 0;
    if (t == 2 || t == 4) base = hi << (t == 2 ? 4 : 16);
    if (t == 3 || t == 5)
      root.kids.push_back({"StartAddress", {{"address", "", t == 3 ? (hi << 4) + (d[2] << 8 | d[3]) : hi << 16 | d[2] << 8 | d[3], false}, {"type", t == 3 ? "segment" : "linear", 0, true}}});
    if (t) continue;
    dataRecords++; a += base;
    if (c.blocks.empty() || c.blocks.back().attrs[0].v + (int)c.blocks.back().data.size() != a) c.blocks.push_back({{{"address", "", a, false}}, {}});
    c.blocks.back().data.insert(c.blocks.back().data.end(), d.begin(), d.end());
  }
  root.attrs.push_back({"records", "", records, false});
  root.attrs.push_back({"dataRecords", "", dataRecords, false});
  c.meta.push_back(root);
  return wrap("FileContents", new Contents(std::move(c)));
} END
G(jobject, FileContents, getDataBlocks, wrap("FileDataBlockList", &P<Contents>(o).blocks))
G(jobject, FileContents, getMetadata, wrap("FileMetadataList", &P<Contents>(o).meta))
G(jint, FileDataBlockList, getLength, (jint)P<std::vector<Blk>>(o).size())
F(jobject, FileDataBlockList, getItem, jint i) { return wrap("FileDataBlock", &at(P<std::vector<Blk>>(o), i)); } END
G(jobject, FileDataBlock, getAttributes, wrap("FileAttributeList", &P<Blk>(o).attrs))
G(jint, FileDataBlock, getDataLength, (jint)P<Blk>(o).data.size())
F(void, FileDataBlock, getData, jint off, jint n, jintArray t) {
  auto &d = P<Blk>(o).data;
  need(off >= 0 && n >= 0 && off + n <= (int)d.size(), RANGE, "data");
  out(t, std::vector<jint>(d.begin() + off, d.begin() + off + n));
} END
F(jint, FileDataBlock, getDataWord, jint i) { return at(P<Blk>(o).data, i); } END
G(jint, FileAttributeList, getLength, (jint)P<Attrs>(o).size())
F(jobject, FileAttributeList, getItem__I, jint i) { return wrap("FileAttribute", &at(P<Attrs>(o), i)); } END
F(jobject, FileAttributeList, getItem__Ljava_lang_String_2, jstring n) { return wrap("FileAttribute", &find(P<Attrs>(o), str(n), "attribute")); } END
G(jstring, FileAttribute, getName, js(P<Attr>(o).name))
G(jboolean, FileAttribute, isString, P<Attr>(o).isStr)
G(jstring, FileAttribute, getStringValue, js(P<Attr>(o).s))
G(jint, FileAttribute, getIntValue, P<Attr>(o).v)
G(jint, FileMetadataList, getLength, (jint)P<std::vector<Meta>>(o).size())
F(jobject, FileMetadataList, getItem__I, jint i) { return wrap("FileMetadata", &at(P<std::vector<Meta>>(o), i)); } END
F(jobject, FileMetadataList, getItem__Ljava_lang_String_2, jstring n) { return wrap("FileMetadata", &find(P<std::vector<Meta>>(o), str(n), "metadata")); } END
G(jstring, FileMetadata, getName, js(P<Meta>(o).name))
G(jobject, FileMetadata, getAttributes, wrap("FileAttributeList", &P<Meta>(o).attrs))
G(jobject, FileMetadata, getChildren, wrap("FileMetadataList", &P<Meta>(o).kids))
