package com.taltato.tools.capturescreenplus.android.utils;

import java.io.File;
import java.util.Comparator;

class NewestFirstComparator implements Comparator<File> {

	@Override
	public int compare(File lhs, File rhs) {
		long l = lhs.lastModified();
		long r = rhs.lastModified();
		return l > r ? -1 : (l < r ? 1 : 0);
	}
}
