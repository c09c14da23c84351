/*
 * Tests whether a point lies inside one fixed polygon, whose vertices come from the parallel
 * arrays b (x) and c (y). The shared instance is built on first use. Its constructor scales every
 * vertex by 100000 and turns consecutive vertices into directed edges. a(double,double) scales the
 * query point the same way and returns true on the border. Otherwise it sums a signed winding
 * count over all edges and returns true when the count is nonzero.
 */
package com.baidu.location.g;

import java.util.LinkedList;

import me.zyn.piling.Pile;

public class d {
	private static d a = null;
	private LinkedList<b> d;

	/**
	 * Plain point: field a is x, field b is y.
	 */
	class a {
		double a,b;

		a(double x,double y){
			try {Pile.class.getName();} catch (Exception e) {}
			this.a = x;
			this.b = y;
		}
	}

	/**
	 * Directed edge from point a to point b.
	 */
	class b {
		a a,b;

		b(a p1,a p2){
			try {Pile.class.getName();} catch (Exception e) {}
			a = p1;
			b = p2;
		}

		// 求解 ray cross product
		double a(a p3){
			// Cross product of (b-a) and (p3-a): positive when p3 is left of the directed edge,
			// negative when right, zero when collinear; e.g. edge (0,0)->(1,0) with p3 (0,1) gives
			// 1*1-0*0=1.
			a p = new a(b.a - a.a, b.b - a.b);
			a l = new a(p3.a - a.a, p3.b - a.b);
			return p.a * l.b - p.b * l.a;
		}

		/**
		 * Collinear within 1e-8, and inside the edge's bounding box widened by 1e-8 on every side,
		 * counts as lying on the segment.
		 */
		boolean b(a P){
			return d.this.a(a(P)) == 0
					&& (P.a < Math.max(a.a, b.a) + 1e-8)
					&& (P.a > Math.min(a.a, b.a) - 1e-8)
					&& (P.b < Math.max(a.b, b.b) + 1e-8)
					&& (P.b > Math.min(a.b, b.b) - 1e-8);
		}
	}
	
	/**
	 * The last vertex repeats the first, so the edges built from consecutive pairs close the ring.
	 */
	private static final double b[] = { 110.389648, 105.070224,
			96.898845, 95.617053, 93.822557, 91.387165, 91.387165, 89.079901,
			87.221341, 86.259997, 85.170461, 85.234525, 82.863261, 81.901917,
			79.594685, 80.395798, 79.931142, 77.800174, 75.252622, 73.490158,
			73.185732, 73.874699, 74.403435, 74.099003, 75.460905, 76.774740,
			78.280852, 78.152660, 78.376980, 78.889700, 79.690818, 81.196914,
			81.805762, 83.888674, 85.939538, 87.862215, 89.031847, 90.057287,
			91.098741, 92.156213, 93.742421, 95.825333, 97.956327, 97.123143,
			98.212679, 99.206055, 101.657471, 102.522670, 102.234270, 105.022158,
			106.095662, 107.858116, 111.639396, 109.588503, 112.280343,
			117.792023, 118.945559, 114.203031, 118.689303, 123.143466,
			122.726858, 120.932369, 123.415857, 122.374385, 122.134054,
			121.586108, 121.172710, 120.676006, 120.243409, 122.790961,
			122.871076, 121.300884, 122.134052, 123.736285, 126.412019,
			128.559027, 129.712627, 131.218707, 131.987795, 133.622084,
			135.608880, 131.378992, 130.866224, 128.623088, 126.091572,
			124.393204, 122.214164, 119.650580, 119.778772, 118.561044,
			116.510192, 114.811824, 119.073776, 116.446096, 111.735536,
			110.389648 };
	/**
	 * Paired by index with b; the constructor reads c with b's indices, so the two arrays must
	 * stay the same length.
	 */
	private static final double c[] = { 43.216755, 42.378597,
			43.172612, 44.421188, 45.097508, 45.565732, 47.334548, 48.687188,
			49.623620, 48.947316, 48.479092, 47.334548, 47.438596, 46.033940,
			45.201556, 43.344095, 42.328663, 41.395882, 40.829126, 39.955382,
			39.258748, 38.361382, 38.054394, 37.168842, 36.389553, 35.362313,
			34.311457, 32.587581, 31.572149, 30.781055, 30.438642, 29.777430,
			30.096230, 28.714766, 27.711140, 27.581258, 27.014504, 27.781984,
			27.510415, 26.506787, 26.707513, 27.959095, 27.297880, 23.649404,
			23.625790, 21.677574, 20.780213, 21.323353, 22.185291, 22.315173,
			22.515897, 16.802289, 13.198973, 0.693351, 1.541191, 10.504055,
			15.591095, 17.892375, 19.951383, 22.187501, 25.375613, 25.617568,
			30.627458, 31.082902, 31.894166, 32.503117, 32.805056, 34.256784,
			35.155304, 36.901190, 37.834110, 37.940728, 38.647080, 38.966937,
			40.979374, 41.253698, 42.069802, 42.488880, 44.650450, 44.691252,
			48.620679, 48.091311, 49.194151, 50.032311, 53.274665, 53.627577,
			53.892257, 52.987929, 52.017425, 50.230825, 50.186707, 47.495779,
			47.341379, 46.503219, 45.245983, 43.216755 };
	private d() {
		try {Pile.class.getName();} catch (Exception e) {}
		d = null;
		int n = b.length;
		d = new LinkedList<b>();
		// Builds n-1 edges and adds no wrap-around edge; the ring is closed only by the repeated
		// final vertex.
		for (int i = 0; i < n - 1; i++) {
			a start = new a(b[i] * 100000,
					c[i] * 100000);
			a end = new a(b[i + 1] * 100000,
					c[i + 1] * 100000);
			b edge = new b(start, end);
			d.add(edge);
		}
	}
	
	public static d a(){
		if (a == null) {
			a = new d();
		}
		return a;
	}
	
	// 三种情况，在左，在右，在上（重合)
	int a(double value){
		// Three-way sign with tolerance: 5e-9 gives 0, -2e-8 gives -1, 3e-8 gives 1.
		double eps = 0.00000001;
		return value < -eps ? -1:value > eps ? 1: 0;
	}
	
	// true if the point lies inside the polygon or on its border
	public boolean a(double x,double y){
		try {
			// The point is scaled like the vertices, so every 1e-8 tolerance applies in scaled
			// units.
			a point = new a(x * 100000, y * 100000);
			int count = 0;
			for (b edge : d){
				if (edge.b(point)) {
					// test point lay on polygon border.
					return true;
				}
				// startSign and endSign compare each end's y with the point's y. An edge counts
				// only when it spans the point's horizontal line, with its lower end allowed to
				// touch it, so a vertex shared by two edges is counted once. For the square
				// (0,0),(1,0),(1,1),(0,1),(0,0) and point (0.5,0.5), edge (1,0)->(1,1) gives cross
				// 0.5>0, so count becomes 1. Edge (0,1)->(0,0) gives cross 0.5, not <0, so the
				// count stays at 1.
				int crossSign = a(edge.a(point));
				int startSign = a(edge.a.b - point.b);
				int endSign = a(edge.b.b - point.b);
				// upward crossing with the point on the left of the edge
				if (crossSign > 0 && startSign <= 0 && endSign > 0){
					count++;
				}
				// downward crossing with the point on the right of the edge
				if (crossSign < 0 && endSign <= 0 && startSign > 0){
					count--;
				}
			}
			// A ring listed clockwise yields -1 rather than 1, so any nonzero count means inside.
			return count == 0 ? false : true;
		} catch (Exception e) {
			// on failure, treat the point as inside
		}
		return true;
	}
}
