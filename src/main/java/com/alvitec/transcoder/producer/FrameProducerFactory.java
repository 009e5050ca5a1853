package com.alvitec.transcoder.producer;

/**
 * Builds a FrameProducer from a Config.
 */
public interface FrameProducerFactory {
    /**
     * Creates a FrameProducer.
     *
     * @param config {@link com.alvitec.transcoder.producer.FrameProducer.Config}
     *               for the configuration of the created FrameProducer.
     * @return new instance of the frame producer.
     */
    FrameProducer create(FrameProducer.Config config);
}
