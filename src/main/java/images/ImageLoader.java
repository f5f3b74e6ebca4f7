package images;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

public class ImageLoader {

	public static PipelineDraweeControllerBuilder newControllerBuilder() {
		return Fresco.newDraweeControllerBuilder();
	}
}
