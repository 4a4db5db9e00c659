// Stand-in for the NGA ad SDK: listener of an interstitial (insert) ad.
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
