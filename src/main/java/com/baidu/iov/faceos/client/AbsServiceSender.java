/*
 * Empty base type for the sender objects FaceOSClient keeps per service type.
 */
package com.baidu.iov.faceos.client;

public abstract class AbsServiceSender {
}
