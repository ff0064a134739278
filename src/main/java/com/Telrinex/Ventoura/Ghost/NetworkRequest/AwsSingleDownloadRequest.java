/*
 * RoboSpice request that downloads one file from a URL to a local path through
 * FileTransferService.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import com.Telrinex.Ventoura.AndroidService.FileTransferService;
import com.octo.android.robospice.request.SpiceRequest;

public class AwsSingleDownloadRequest extends SpiceRequest<Boolean> {

	private String url;
	private String filePath;
	
	public AwsSingleDownloadRequest(String url, String filePath) {
		super(Boolean.class);
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public Boolean loadDataFromNetwork() {
		// The third argument is passed as false. The call's outcome is not inspected, so true is
		// returned whenever it completes without throwing.
		FileTransferService.download(url, filePath, false);
		return true;
	}

}
