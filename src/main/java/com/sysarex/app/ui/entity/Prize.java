package com.sysarex.app.ui.entity;

/**
 * Element type of PrizeEntity.list. No code reads a member of it.
 */
public class Prize {
}
