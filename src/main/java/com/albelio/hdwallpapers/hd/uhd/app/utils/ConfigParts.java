package com.albelio.hdwallpapers.hd.uhd.app.utils;

/**
 * The app's hidden configuration parts, which WallpaperApplication joins and hands to
 * Cylinder.decrypt. No value is shipped here: every part stays null, so each decoded value stays
 * null and the address builders fall back to the server setting (R.string.server_url).
 */
public final class ConfigParts {
    public static String A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    public static String Q, R, S, T, U, V, W, X, Y, Z, A0, B0, C0, D0, E0, F0;
    public static String G0, H0, I0, J0, K0, L0, M0, N0, O0, P0, Q0, R0, S0, T0, U0, V0;
    public static String W0, X0, Y0, Z0, a, b, c, d, e, f, g, h, i, j, k, l;
    public static String m, n, o, p, q, r, s, t, u, v, w, x, y, z, a0, b0;
    public static String c0, d0, e0, f0, g0, h0, i0, j0, k0, l0, m0, n0, o0, p0, q0, r0;
    public static String s0, t0, u0, v0, w0, x0, y0, z0, a1, b1, c1, d1, e1, f1, g1, h1;
    public static String i1, j1, k1, l1, m1, n1, o1, p1, q1, r1, s1, t1, u1, v1, w1, x1;
}
