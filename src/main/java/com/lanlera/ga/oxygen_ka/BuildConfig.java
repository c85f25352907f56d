package com.lanlera.ga.oxygen_ka;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
