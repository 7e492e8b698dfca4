// Stand-in for the Pangle/TT ad SDK's TTAppDownloadListener: only used as a parameter type here.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
