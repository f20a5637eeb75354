package com.dalvino.cfd.android.xml.request;

/**
 * Written by constant name, so renaming a constant changes the lang value sent.
 */
public enum EnumLang {
	DE,					//deutsch
	EN					//englisch
}
