/*
 * Turns a FileDefinition into a LocalFileRepository, leaving the way it is built to each
 * implementation.
 */
package app.adapters;

import app.storage.LocalFileRepository;
import app.storage.catalog.FileDefinition;

public interface RequestAdapter {

    LocalFileRepository adapt(FileDefinition fileDefinition);
}
