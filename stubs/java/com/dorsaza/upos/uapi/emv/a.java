// Stand-in for a U-POS EMV application (AID) parameter set (closed com.dorsaza.upos.uapi library):
// it keeps what it is set to.
package com.dorsaza.upos.uapi.emv;

import java.util.HashMap;
import java.util.Map;

public class a {
    public final Map<String, Object> values = new HashMap<>();

    public void a(byte[] aid) { values.put("aid", aid); }
    public void a(int aidLength) { values.put("aidLength", aidLength); }
    public void a(byte appType) { values.put("appType", appType); }
    public void b(byte[] v) { values.put("b", v); }
    public void b(byte v) { values.put("b1", v); }
    public void c(byte[] v) { values.put("c", v); }
    public void c(byte v) { values.put("c1", v); }
    public void d(byte[] v) { values.put("d", v); }
    public void d(byte v) { values.put("d1", v); }
    public void e(byte[] v) { values.put("e", v); }
    public void e(byte v) { values.put("e1", v); }
    public void f(byte[] v) { values.put("f", v); }
    public void f(byte v) { values.put("f1", v); }
    public void g(byte[] v) { values.put("g", v); }
    public void h(byte[] v) { values.put("h", v); }
    public void i(byte[] v) { values.put("i", v); }
    public void j(byte[] v) { values.put("j", v); }
    public void k(byte[] v) { values.put("k", v); }
    public void l(byte[] v) { values.put("l", v); }
    public void m(byte[] v) { values.put("m", v); }
    public void n(byte[] v) { values.put("n", v); }
    public void o(byte[] v) { values.put("o", v); }
    public void p(byte[] v) { values.put("p", v); }
    public void q(byte[] v) { values.put("q", v); }
}
