// Stand-in for the pay SDK's HTTP callback.
package com.mrng.util;

public interface HttpListener {

	void onResponse(String response);

	void onCancelled();
}
