package com.elsarix.extension.androidsupport;

import static org.junit.Assert.assertFalse;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.androidsupport.design.DesignContext;
import com.elsarix.extension.androidsupport.design.DesignExtension;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Context;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Extension;

import org.junit.Test;

public class VDKFunctionTest
{
	/**
	 * Initialises the extension, builds a context from it and calls its "vdk" function with a key
	 * string and a number. It returns that function's answer.
	 */
	private static FREObject callVdk( FREExtension extension )
	{
		extension.initialize();
		FREContext context = extension.createContext( "" );
		return context.getFunctions().get( "vdk" ).call( context,
				new FREObject[] { FREObject.newObject( "some-developer-key" ), FREObject.newObject( 18 ) } );
	}

	@Test
	public void designRefusesTheKeyAndStaysUnlicensed()
	{
		// The answer must be false, and the context's v must still be false afterwards.
		assertFalse( callVdk( new DesignExtension() ).getAsBool() );
		assertFalse( ((DesignContext) DesignExtension.context).v );
	}

	@Test
	public void recyclerViewRefusesTheKeyAndStaysUnlicensed()
	{
		assertFalse( callVdk( new RecyclerViewV7Extension() ).getAsBool() );
		assertFalse( ((RecyclerViewV7Context) RecyclerViewV7Extension.context).v );
	}
}
