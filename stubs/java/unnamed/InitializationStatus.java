// Stand-in for Google Mobile Ads (initialization.InitializationStatus): ads never fill.
package unnamed;

public interface InitializationStatus {
}
