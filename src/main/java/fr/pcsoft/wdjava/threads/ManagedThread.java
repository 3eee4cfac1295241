/*
 * Contract for threads that carry their own ThreadRegistry, ExecutionContext, attached HFSession
 * and parent thread; the MODE_ constants are the values passed to isActive, and UiDispatcher reads
 * getThreadRegistry to find the control a background thread belongs to.
 */
package fr.pcsoft.wdjava.threads;

import fr.pcsoft.wdjava.core.context.ExecutionContext;
import fr.pcsoft.wdjava.database.hf.HFSession;

public interface ManagedThread
{
	public final static int MODE_NONE=-1;
	public final static int MODE_DEFAULT=0;
	public final static int MODE_ACTIVE=1;

	public ThreadRegistry getThreadRegistry();
	public ExecutionContext getContext();
	public boolean isActive(int mode);

	public void attachSession(HFSession session);
	public ManagedThread getParentThread();
	public void dispose();
	public <T extends HFSession> T getSession();

}
