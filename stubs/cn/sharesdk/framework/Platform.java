// Stand-in for the share SDK's platform: the place that a share went to.
package cn.sharesdk.framework;

public class Platform {
}
