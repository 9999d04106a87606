package io.presage.finder.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinderModelsTest
{
	@Test
	public void resultsTurnIntoTheirJson()
	{
		App app = new App();
		app.setPackageName( "a.b" );
		app.setVersionCode( "3" );
		app.setLauncher( true );
		CollectionFinderResult apps = new CollectionFinderResult( "apps" );
		apps.addResult( app );
		apps.addResult( new Account( "me", null ) );
		apps.addResult( new Ip( 5L, "1.2.3.4" ) );
		apps.addResult( new AppUsage( "a.b", 1, 2 ) );
		apps.addResult( new IpTracker( 6L, "WIFI" ) );
		// The keys differ from the setter names (package, pname, ip_visit); the null field of
		// Account is left out, and system is written as false though never set.
		assertEquals( "{\"content\":[{\"package\":\"a.b\",\"version_code\":\"3\",\"system\":false,\"launcher\":true},"
				+ "{\"name\":\"me\"},{\"timestamp\":5,\"ip_visit\":\"1.2.3.4\"},{\"pname\":\"a.b\",\"start\":1,\"end\":2},"
				+ "{\"timestamp\":6,\"type\":\"WIFI\"}]}", apps.toJson() );

		// A code of 0 with a null error is left out, as is the null ip of the second entry.
		DnsResult.Output output = new DnsResult.Output( List.of( new DnsResult.Ip( "h", "9.9.9.9", 0, null ),
				new DnsResult.Ip( "g", null, 3, "timeout" ) ) );
		assertEquals( "{\"tasks\":[{\"id\":\"t1\",\"output\":{\"ips\":[{\"host\":\"h\",\"ip\":\"9.9.9.9\"},"
				+ "{\"host\":\"g\",\"code\":3,\"error\":\"timeout\"}]}}]}",
				new DnsResults( List.of( new DnsResult( "t1", output ) ) ).toJson() );

		Profig.Device device = new Profig.Device();
		device.setName( "phone" );
		device.setScreen( new Profig.Screen( 10, 20, 2 ) );
		Profig profig = new Profig();
		profig.setAaid( "id" );
		profig.setDevice( device );
		// Unset boolean fields are written as false, while unset strings and objects are left out;
		// the comparison is against the exact string, so key order matters.
		assertEquals( "{\"aaid\":\"id\",\"install_unknown_sources\":false,\"device\":{\"name\":\"phone\","
				+ "\"screen\":{\"width\":10,\"height\":20,\"density\":2}},\"fake_aaid\":false,\"rooted\":false}",
				profig.toJson() );
	}
}
