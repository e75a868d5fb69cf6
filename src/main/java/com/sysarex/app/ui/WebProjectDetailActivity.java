package com.sysarex.app.ui;

/**
 * 项目介绍网页，与 MainWebActivity 相同（"title"、"path"）。
 */
public class WebProjectDetailActivity extends MainWebActivity {
}
