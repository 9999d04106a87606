// Stand-in for the Presage SDK (ad service): the EULA callbacks.
package io.presage;

public interface IEulaHandler
{
	void onEulaFound();

	void onEulaNotFound();

	void onEulaClosed();
}
