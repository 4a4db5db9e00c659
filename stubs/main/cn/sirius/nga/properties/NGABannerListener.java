// Stand-in for the NGA ad SDK: listener of a banner ad.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
