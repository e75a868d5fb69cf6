package com.sysarex.app.ui.entity;

/**
 * Reply to a request for an SMS code. Callers read only the envelope.
 */
public class MobileCodeEntity extends BaseEntity {
}
