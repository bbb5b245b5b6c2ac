/*
 * Reports device memory in megabytes. getAvailMemory asks ActivityManager for currently free
 * memory, and getTotalMemory parses the first line of /proc/meminfo.
 */
package com.altelor.FSStreet;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ReadSystemMemory {

	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes: for example, 3,145,728 bytes / 1024 / 1024 gives 3 MB.
		return mi.availMem / 1024 / 1024;
	}

	public static long getTotalMemory() {
		long total = 0;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(path);
			br = new BufferedReader(fr, 8192);
			content = br.readLine();
			String[] array = content.split("\\s+");
			for(String i: array){
				Log.i(content,i+"\t");
			}
			// The first line has the form "MemTotal: 2048000 kB", which splits into three tokens;
			// 2048000 / 1024 gives 2000 MB.
			total = Integer.valueOf(array[1]).intValue()/1024;
			br.close();
		} catch (IOException e) {
		}

		return total;
	}

}
