/*
 * RoboSpice request that fetches the image of one city, addressed by its numeric id, into a local
 * file.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;

public class DownloadCityImageRequest extends SpiceRequest<Boolean>{

	private String filePath ;

	private int cityId;
	
	public DownloadCityImageRequest(String filePath, int cityId) {
        super(Boolean.class);
        this.filePath = filePath;
        this.cityId = cityId;
    }
	
	@Override
	public Boolean loadDataFromNetwork() throws IOException {
		// The URL is built from the id, so city 12 reads cityImage/12.jpg. An IOException from the
		// download propagates to RoboSpice; otherwise true is returned.
		ImageDownloader.downloadImageFromUrl("http://s3.images.example/cityImage/"+ cityId+".jpg", 
				filePath, false);
		return true;
	}
	
}
