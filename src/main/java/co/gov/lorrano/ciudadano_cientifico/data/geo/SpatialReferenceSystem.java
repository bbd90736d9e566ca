package co.gov.lorrano.ciudadano_cientifico.data.geo;

/**
 * A coordinate reference system: a local id, the id given by the named authority, and its
 * well-known text definition.
 */
public class SpatialReferenceSystem {
	
	/**
	 * Spatial reference system id
	 */
	private int srid;
	
	/**
	 * Authority spatial reference system id
	 */
	private int auth_srid;
	
	/**
	 * Authority name
	 */
	private String auth_name;
	
	/**
	 * Coordinates in well-known text identifier
	 */
	private String srtext;

	/**
	 * Values are stored as given, with no checks, and null strings are allowed.
	 */
	public SpatialReferenceSystem(int srid, int auth_srid, String auth_name, String srtext) {
		super();
		this.srid = srid;
		this.auth_srid = auth_srid;
		this.auth_name = auth_name;
		this.srtext = srtext;
	}

	/**
	 * Gets the Spatial Reference System id
	 * @return int
	 */
	public int getSrid() {
		return srid;
	}
	
	/**
	 * Sets the Spatial Reference System id
	 * @param srid
	 */
	public void setSrid(int srid) {
		this.srid = srid;
	}
	
	/**
	 * Gets the authority Spatial Reference System id
	 * @return int
	 */
	public int getAuth_srid() {
		return auth_srid;
	}
	
	/**
	 * Sets the authority Spatial Reference System id
	 * @param auth_srid
	 */
	public void setAuth_srid(int auth_srid) {
		this.auth_srid = auth_srid;
	}
	
	/**
	 * Gets the authority name.
	 * @return String
	 */
	public String getAuth_name() {
		return auth_name;
	}
	
	/**
	 * Sets the authority name
	 * @param auth_name
	 */
	public void setAuth_name(String auth_name) {
		this.auth_name = auth_name;
	}
	
	/**
	 * Gets well-known text identifier. 
	 * @return String
	 */
	public String getSrtext() {
		return srtext;
	}
	
	/**
	 * Sets well-known text identifier
	 * @param srtext
	 */
	public void setSrtext(String srtext) {
		this.srtext = srtext;
	}
	
	
	
}
