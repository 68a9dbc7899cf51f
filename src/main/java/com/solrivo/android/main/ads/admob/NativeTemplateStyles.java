package com.solrivo.android.main.ads.admob;

/**
 * Style settings a TemplateView stores through setStyles.
 */
public class NativeTemplateStyles {
}
