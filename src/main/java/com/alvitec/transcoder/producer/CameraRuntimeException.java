/*
 * Member-less unchecked exception caught by CameraProducer.setTorchSafely.
 */
package com.alvitec.transcoder.producer;

class CameraRuntimeException extends RuntimeException {
}
