package com.sysarex.app.net.http.client.multipart.content;

/**
 * Describes the content of one part of a multipart body; ContentBody adds the members the
 * multipart writer calls.
 */
public interface ContentDescriptor {
}
