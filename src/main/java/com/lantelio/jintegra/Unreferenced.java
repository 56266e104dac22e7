package com.lantelio.jintegra;

/**
 * Told when an exported object is no longer referenced by any COM client.
 */
interface Unreferenced {
	void objectUnreferenced(Object o);
}
