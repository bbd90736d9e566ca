package co.gov.lorrano.ciudadano_cientifico.data.geo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A polygon with one exterior ring and zero or more interior rings (holes), plus the map shape
 * drawn for it. Point x is used as longitude and y as latitude.
 */
public class Polygon extends Surface {

	/**
	 * Exterior ring
	 */
	private LinearRing outerRing;
	
	/**
	 * Interior rings
	 */
	private ArrayList<LinearRing> innerRings;
	
	/**
	 * Number of interior rings
	 */
	private int numInnerRings;

	/**
	 * Fill color
	 */
	private int fillColor;
	
	/**
	 * Stroke color
	 */
	private int strokeColor;
	
	/**
	 * Stroke width
	 */
	private float strokeWidth;
	
	/**
	 * Z level above the ground
	 */
	private float zIndex;
	
	/**
	 * Polygon google map representation
	 */
	private com.google.android.gms.maps.model.Polygon mPolygon;
	
	/**
	 * Gets the exterior ring
	 * @return LinearRing
	 */
	public LinearRing getOuterRing() {
		return outerRing;
	}
	
	/**
	 * Sets the exterior ring
	 * @param LinearRing outerRing
	 */
	public void setOuterRing(LinearRing outerRing) {
		this.outerRing = outerRing;
	}

	/**
	 * Gets the interior rings
	 * @return ArrayList<LinearRing>
	 */
	public ArrayList<LinearRing> getInnerRings() {
		return innerRings;
	}
	
	/**
	 * Sets the interior rings
	 * @param ArrayList<LinearRing> innerRings
	 */
	public void setInnerRings(ArrayList<LinearRing> innerRings) {
		this.innerRings = innerRings;
		setNumInnerRings(innerRings != null ? innerRings.size() : 0);
	}
	
	/**
	 * Gets the number of interior rings
	 * @return int
	 */
	public int getNumInnerRings() {
		return numInnerRings;
	}
	
	/**
	 * Sets the number of interior rings
	 * @param int numInnerRings
	 */
	public void setNumInnerRings(int numInnerRings) {
		this.numInnerRings = numInnerRings;
	}
	
	/**
	 * Gets the fill color
	 * @return int
	 */
	public int getFillColor() {
		return fillColor;
	}
	
	/**
	 * Sets the fill color 
	 * @param fillColor
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
	
	/**
	 * Gets the stroke color
	 * @return int
	 */
	public int getStrokeColor() {
		return strokeColor;
	}
	
	/**
	 * Sets the stroke color
	 * @param strokeColor
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}
	
	/**
	 * Gets the stroke width
	 * @return float
	 */
	public float getStrokeWidth() {
		return strokeWidth;
	}
	
	/**
	 * Sets the stroke width
	 * @param strokeWidth
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
	/**
	 * Gets the zIndex value
	 * @return float
	 */
	public float getzIndex() {
		return zIndex;
	}
	
	/**
	 * Sets the zIndex value
	 * @param zIndex
	 */
	public void setzIndex(float zIndex) {
		this.zIndex = zIndex;
	}
	
	/**
	 * Gets the Google map representation of the polygon
	 * @return Polygon
	 */
	public com.google.android.gms.maps.model.Polygon getmPolygon() {
		return mPolygon;
	}
	
	/**
	 * Sets the Google map representation of the polygon
	 * @param polygon
	 */
	public void setmPolygon(com.google.android.gms.maps.model.Polygon polygon) {
		this.mPolygon = polygon;
	}
	
    /**
     * Update polygon's extent
     */
	public void updateExtent() {
		
		/* Set new extent dimensions */
		if(getOuterRing() != null) {
			// Each bound only moves outward from its current value, so this method never shrinks
			// the extent.
			for(Point p:getOuterRing().getPoints()) {
				
				if(p.getX() <= getXmin()) {
					setXmin(p.getX());
				}
				if(p.getX() >= getXmax()) {
					setXmax(p.getX());
				}
				if(p.getY() <= getYmin()) {
					setYmin(p.getY());
				}
				if(p.getY() >= getYmax()) {
					setYmax(p.getY());
				}
				if(p.getZ() <= getZmin()) {
					setZmin(p.getZ());
				}
				if(p.getZ() >= getZmax()) {
					setZmax(p.getZ());
				}
			}
		}
		
		// Points of the interior rings are folded into the extent the same way.
		if(getInnerRings() != null) {
			
			for(LinearRing r:getInnerRings()) {
				for(Point p:r.getPoints()) {
					
					if(p.getX() <= getXmin()) {
						setXmin(p.getX());
					}
					if(p.getX() >= getXmax()) {
						setXmax(p.getX());
					}
					if(p.getY() <= getYmin()) {
						setYmin(p.getY());
					}
					if(p.getY() >= getYmax()) {
						setYmax(p.getY());
					}
					if(p.getZ() <= getZmin()) {
						setZmin(p.getZ());
					}
					if(p.getZ() >= getZmax()) {
						setZmax(p.getZ());
					}
				}
			}
		}
	}
	
	/* Interior rings management */

	/**
	 * Adds a new interior ring to the polygon 
	 * NOTE: Assumes ring is valid
	 * @param LinearRing inner
	 */
	public void addInnerRing(LinearRing inner) {
		//Add to list
		if(getInnerRings() != null) {
			
			// A null ring is accepted here, but the updateExtent call below would then throw
			// NullPointerException on it.
			this.innerRings.add(inner);
		}
		else {
			
			//List not initialized
			this.innerRings = new ArrayList<LinearRing>();
			
			//Add inner ring
			this.innerRings.add(inner);
		}
		
		//Update new polygon inner rings count
		setNumInnerRings(getInnerRings().size());
		
		//Update extent of polygon
		updateExtent();
	}

	/**
	 * Adds a new interior ring to the polygon 
	 * NOTE: Assumes ring is valid
	 * @param LinearRing inner
	 * @param boolean updateExtent
	 */
	public void addInnerRing(LinearRing inner, boolean updateExtent) {
		//Add to list
		if(getInnerRings() != null) {
			
			this.innerRings.add(inner);
		}
		else {
			
			//List not initialized
			this.innerRings = new ArrayList<LinearRing>();
			
			//Add inner ring
			this.innerRings.add(inner);
		}
		
		//Update new polygon inner rings count
		setNumInnerRings(getInnerRings().size());
		
		// Pass false when adding many rings, then call updateExtent once at the end.
		if(updateExtent) {
			//Update extent of polygon
			updateExtent();
		}
	}
	
	/**
	 * Get the inner ring in the position received by parameter
	 * 
	 * @param int pos
	 * @return LinearRing, or null if there is no ring at that position
	 */
	public LinearRing getInnerRingAt(int pos) {
		
		// Only the upper bound is checked, so a negative pos reaches get and throws
		// IndexOutOfBoundsException.
		if(getInnerRings() != null && pos < getNumInnerRings()) {
			return getInnerRings().get(pos);
		}
		else {
			return null;
		}
	}

	/**
	 * Checks if the outer ring of the polygon contains the point
	 * @param p
	 * @return boolean : true if it contains the point, otherwise false
	 */
	public boolean containsPoint(Point p) {
		
		// Only the outer ring is tested, so a point inside a hole still returns true. With no
		// outer ring the result is false.
		boolean isPointInsidePolygon = false;
		
		//Checking if point is in main ring
		if(getOuterRing() != null) {
			
			//Get points in the main ring
			ArrayList<Point> vertexPoints = getOuterRing().getPoints();
			
			//Get the point coordinates to check
			double X = p.getX();
			double Y = p.getY();
			
			//Create vector X,Y for vertex points
			double[] pgvrtxXList = new double[vertexPoints.size()];
			// Even-odd rule: each edge that crosses the horizontal line through the point, left of
			// X, flips the result. Each edge runs from vertex j to the next vertex i, and the
			// first pair closes the ring from last to first. Example: square
			// (0,0),(2,0),(2,2),(0,2) and point (1,1). Only edge (0,2)-(0,0) crosses left, at x=0,
			// so there is one flip and the point is inside.
			double[] pgvrtxYList = new double[vertexPoints.size()];
			
			//Fill vectors
			for(int i = 0; i < vertexPoints.size(); i++) {
				
				//Fill Y vector
				pgvrtxYList[i] = vertexPoints.get(i).getY();
				
				//Fill X vector
				pgvrtxXList[i] = vertexPoints.get(i).getX();
				
			}
			
			//Perform check of containment
			for (int i = 0, j = vertexPoints.size() - 1; i < vertexPoints.size(); j = i++) {
				
				//Perform odd check
				if (  ( (pgvrtxYList[i] < Y) && (pgvrtxYList[j] >= Y) ) || ( (pgvrtxYList[j] < Y) && (pgvrtxYList[i] >= Y) ) ) {
					
					// If both ends lie right of X, the crossing cannot be left of it. The
					// half-open Y test above counts a vertex lying exactly on Y only once.
					if (  (pgvrtxXList[i] <= X || pgvrtxXList[j] <= X)  ) {
				    
						// The divisor is never zero, because the test above requires one end below
						// Y and the other at or above it.
						if (  pgvrtxXList[i] + (Y - pgvrtxYList[i]) / (pgvrtxYList[j] - pgvrtxYList[i]) * (pgvrtxXList[j] - pgvrtxXList[i]) < X  ) {
							
							isPointInsidePolygon = !isPointInsidePolygon;
					    }
					}
				}
			}
		}
		
		return isPointInsidePolygon;
	}

	/* Map functions */
	
	/**
	 * Add polygon shape to the map
	 * @param GoogleMap map
	 */
	@Override
	public void show(GoogleMap map) {
		
		//If it has not already been added to the map
		if(!isInMap()) {
			
			//If polygon has been previously created in map
			if(getmPolygon() != null) {
				
				// Drops any map shape left from an earlier show, so a polygon that was hidden is
				// rebuilt rather than drawn twice.
				getmPolygon().setVisible(false);
				getmPolygon().remove();
				this.setmPolygon(null);
			}
			
			//Create polygon options
			com.google.android.gms.maps.model.PolygonOptions opt = new com.google.android.gms.maps.model.PolygonOptions();
			
			//Set fill color
			opt.fillColor(this.getFillColor());
			
			//Set stroke color
			opt.strokeColor(this.getStrokeColor());
			
			//Set stroke width
			opt.strokeWidth(this.getStrokeWidth());
			
			//Set zIndex
			opt.zIndex(this.getzIndex());
			
			//Fill outer ring
			if(getOuterRing() != null) {
				
				//Create points list
				ArrayList<LatLng> latlngPoints = new ArrayList<LatLng>();
				
				//Fill list
				for(Point p:getOuterRing().getPoints()) {
					// LatLng takes latitude first, hence y before x.
					latlngPoints.add(new LatLng(p.getY(), p.getX()));
				}
				
				//Add polygon points to option
				opt.addAll(latlngPoints);
			}
			
			//Fill inner rings
			if(getInnerRings() != null) {
				
				// Each interior ring becomes a hole in the map shape.
				for(LinearRing inner:getInnerRings()) {
					
					//Create points list
					ArrayList<LatLng> latlngPoints = new ArrayList<LatLng>();
					
					//Fill list
					for(Point p:inner.getPoints()) {
						latlngPoints.add(new LatLng(p.getY(), p.getX()));
					}
					
					//Add polygon points to option
					opt.addHole(latlngPoints);
				}
			}
			
			//Add polygon to map
			setmPolygon(map.addPolygon(opt));
			
			//Set visibility to true
			setInMap(true);
		}
		
	}

	/**
	 * Hide representation in the map
	 */
	@Override
	public void hide() {
		
		//If it is already in the map
		if(this.isInMap()) {
			
			//Hide it from the map
			if(this.getmPolygon() != null) {
				
				// Hiding keeps the map shape; the next show removes it and builds a new one.
				this.mPolygon.setVisible(false);
			}
		}
		
		//Set new visibility to false
		this.setInMap(false);
	}

	/***
	 * Remove Polygon from Google Maps
	 */
	@Override
	public void remove() {
		
		// Unlike hide, this discards the map shape entirely.
		if(this.getmPolygon() != null) {
			
			this.getmPolygon().setVisible(false);
			
			this.getmPolygon().remove();
		}
		

		//Remove shape representation from map
		this.mPolygon = null;
		
		//Set new visibility to false
		this.setInMap(false);
		
	}
	
}
