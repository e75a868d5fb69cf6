package com.sysarex.app.ui.entity;

/**
 * Coupons usable for buying one transferred claim; the same reply as InvestRedPacketEntity's.
 */
public class TransferRedPackage extends InvestRedPacketEntity {
}
