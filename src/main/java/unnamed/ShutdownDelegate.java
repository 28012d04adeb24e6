/*
 * Shutdown listener that stops the owner's worker, if the owner has one at shutdown.
 */
package unnamed;

public final class ShutdownDelegate implements ShutdownListener {
  public final ServiceOwner owner;

  public ShutdownDelegate(ServiceOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void onShutdown() {
    if (owner.getWorker() != null) {
      owner.getWorker().stop();
    }
  }
}
