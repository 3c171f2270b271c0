// Stand-in for what a phone gives Fresco natively (libimagepipeline.so, libnative-imagetranscoder.so):
// under Robolectric the image pipeline uses Java buffer memory and the Java JPEG transcoder instead.
package com.cynelix.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric shadow of Fresco's ImagePipelineConfig, registered in robolectric.properties. */
@Implements(className = "com.facebook.imagepipeline.core.ImagePipelineConfig", isInAndroidSdk = false)
public class ShadowImagePipelineConfig {

    /** MemoryChunkType.BUFFER_MEMORY instead of native memory chunks. */
    @Implementation
    protected int getMemoryChunkType() {
        return 1;
    }

    /** ImageTranscoderType.JAVA_TRANSCODER instead of the native transcoder. */
    @Implementation
    protected Integer getImageTranscoderType() {
        return 1;
    }
}
