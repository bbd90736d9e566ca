/*
 * Adds no members of its own: an abstract level between Geometry and Polygon.
 */
package co.gov.lorrano.ciudadano_cientifico.data.geo;

public abstract class Surface extends Geometry {
	
}
