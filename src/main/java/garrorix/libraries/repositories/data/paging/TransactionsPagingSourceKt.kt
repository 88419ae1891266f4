package garrorix.libraries.repositories.data.paging
